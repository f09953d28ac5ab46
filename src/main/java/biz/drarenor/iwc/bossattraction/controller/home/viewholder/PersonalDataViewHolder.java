/*
 * Fills the personal data row with the signed-in user's name, email and photo, and opens the order
 * list when the view-orders link is tapped. Account data is loaded from the user profile module on
 * every bind, and the text fields are cleared when loading throws.
 */
package biz.drarenor.iwc.bossattraction.controller.home.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.group.image.DefaultPictureTask;
import biz.drarenor.iwc.bossattraction.controller.home.holder.PersonalDataHolder;
import biz.drarenor.iwc.bossattraction.controller.home.item.DividerItem;
import biz.drarenor.iwc.bossattraction.v3.orderlist.OrderListFragment;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

import com.flurry.android.FlurryAgent;

public class PersonalDataViewHolder extends BaseViewHolder<DividerItem> {
    private PersonalDataHolder itemHolder;

    public PersonalDataViewHolder(View itemView) {
        super(itemView);
        itemHolder = new PersonalDataHolder(itemView);
        // Set once here rather than in bindData because it does not depend on the bound item; the
        // tap posts a StartFragmentAction with a new OrderListFragment on the shared holder.
        itemHolder.viewOrdersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderRegistry.getSharedHolder().post(
                        new StartFragmentAction(OrderListFragment.newInstance()));
            }
        });
    }

    @Override
    public void bindData(DividerItem entity) {
        try {
            // The DividerItem passed in is not read; every value shown comes from this loaded
            // AccountInfo.
            AccountInfo accountInfo = AppManager.getUserProfileModule().loadUserInfo();
            itemHolder.usernameView.setText(accountInfo.getUsername());
            itemHolder.emailView.setText(accountInfo.getEmail());

            // The photo and its timestamp both go to DefaultPictureTask, which the image handler
            // loads into the circular view.
            ImageHandlerFactory.getHandler().load(getContext(),
                    new DefaultPictureTask(itemHolder.userPhotoView,
                            accountInfo.getPhoto(), accountInfo.getPhotoTimeStamp()));

        } catch (RequestServiceFirstException exception) {
            // This exception only clears the two text fields and is not reported.
            itemHolder.usernameView.setText("");
            itemHolder.emailView.setText("");

        } catch (Exception exception) {
            // Any other failure clears the same fields and is also reported to Flurry with the
            // exception's simple class name and message.
            itemHolder.usernameView.setText("");
            itemHolder.emailView.setText("");

            FlurryAgent.onError(exception.getClass().getSimpleName(), exception.getMessage(), exception);
            exception.printStackTrace();
        }
    }
}
