/*
 * Shows a fixed example image for one ExampleType inside a scroll view that ignores touches.
 * newInstance stores the type's name in the arguments, and getExampleType reads it back when the
 * view is ready. onCreateView inflates the layout into contentView, then onActivityCreated sets up
 * the scroll lock and starts a Glide load, and the loading view is hidden once the image is ready.
 */
package biz.drarenor.iwc.bossattraction.v3.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ExampleFragment extends BaseToolbarFragment {

    private ImageView exampleImageView;

    /**
     * Argument key under which the enum constant's name is stored.
     */
    private static final String EXAMPLE_TYPE_NAME_KEY = "EXAMPLE_TYPE_NAME_KEY";

    /**
     * The type is stored by name(), so a renamed constant no longer matches saved arguments.
     */
    public static ExampleFragment newInstance(ExampleType exampleType) {
        Bundle args = new Bundle();
        args.putString(EXAMPLE_TYPE_NAME_KEY,exampleType.name());
        ExampleFragment fragment = new ExampleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to InternalOperationHome when the key is absent; ExampleType.valueOf throws
     * IllegalArgumentException if the stored name matches no constant.
     */
    private ExampleType getExampleType(){
        return ExampleType.valueOf(getArguments().getString(EXAMPLE_TYPE_NAME_KEY, ExampleType.getDefault().name()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is an inherited field; keeping the inflated view there lets
        // onActivityCreated reach it.
        contentView = inflater.inflate(R.layout.example_fragment,container,false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists, so the lookups by id inside can succeed.
        hideEmptyLayout(contentView);
    }

    /**
     * Needs the inflated fragment view; it both blocks scrolling and starts the image load.
     */
    private void hideEmptyLayout(final View fragmentContainer) {
        final ScrollView frame = (ScrollView) fragmentContainer.findViewById(R.id.exampleFragment_ScrollView);

        // swallow all touches so the example image cannot be scrolled
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        exampleImageView = (ImageView)fragmentContainer.findViewById(R.id.exampleFragment_exampleImageView);
        // The loading view stays shown while the image loads and is hidden once the image is
        // ready.
        showLoadingView(fragmentContainer);
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load is dropped
        // when the fragment stops.
        Glide.with(this)
                .load(getExampleType().getImageResId())
                .listener(new RequestListener<Integer, GlideDrawable>() {

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide still place the drawable into the ImageView.
                        hideLoadingView(fragmentContainer);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On failure the loading view stays visible. Returning false lets Glide
                        // handle the error itself.
                        return false;
                    }
                })
                .into(exampleImageView);


    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
