/*
 * Shows the user's saved view-later news entries in a list taken from the user profile. The list
 * is read in onCreateView and bound in onViewCreated. A non-empty list gets an adapter, and
 * tapping a row opens that entry's content by its id. An empty, null or unavailable list shows an
 * empty state whose action opens industry news, and pull-to-refresh is switched off.
 */
package biz.drarenor.iwc.bossattraction.controller.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.controller.home.adapter.NewsListAdapter;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsContentFragment;
import biz.drarenor.iwc.bossattraction.v3.news.IndustryNewsFragment;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements RetryListener {

    private List<NewsEntry> newsList;
    private ListView listView;
    private NewsListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    public static NewsFragment newInstance() {
       Bundle args = new Bundle();
       NewsFragment fragment = new NewsFragment();
       fragment.setArguments(args);
       return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_news_listview, container, false);
        listView = (ListView) contentView.findViewById(R.id.fragment_news_listview);
        newsList = loadNewsList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The adapter exists only when updateView found entries, so taps without data are
               // ignored. The String cast on null selects which newInstanceByNewsId overload is
               // called.
               if(adapter != null){

                  postFragmentEvent("NewsContentFragment", NewsContentFragment.newInstanceByNewsId(
                          (String) null,((NewsEntry) adapter.getItem(position)).getId()));
               }
            }
        });
        swipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeContainer);
        // The layout's refresh container is kept but disabled, so a swipe never triggers a reload.
        swipeRefresh.setEnabled(false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();
    }

    /**
     * A RequestServiceFirstException becomes an empty list, which updateView treats the same as
     * having no saved entries.
     */
    private List<NewsEntry> loadNewsList() {
        try {
            return AppManager
                    .getUserProfileModule()
                    .loadUserProfile()
                    .getViewLaters();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return  new ArrayList<>(0);
        }
    }

    private void updateView(){
        // Null covers the case where getViewLaters returned nothing; both null and empty lead to
        // the empty state.
        if(newsList != null && newsList.size() > 0){
            adapter = new NewsListAdapter(getActivity(), newsList);
            listView.setAdapter(adapter);
            showList();
        }else {
            showEmptyView();
        }
    }

    private void showList() {
        hideLoadingView(getView());
        listView.setVisibility(View.VISIBLE);
        hideEmptyState(getView());
    }

    private void showEmptyView() {
        hideLoadingView(getView());
        listView.setVisibility(View.GONE);
        showEmptyState(getView(), getString(R.string.fragment_viewlater_nodata), getString(R.string.see_news), this);
    }


    @Override
    public void onRetry() {
        postFragmentEvent(IndustryNewsFragment.newInstance());
    }
}
