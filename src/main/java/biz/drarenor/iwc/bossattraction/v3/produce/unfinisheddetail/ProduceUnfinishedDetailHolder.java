/*
 * Caches the views of one unfinished order entry: an ImageView for the overdue marker, and labels
 * for the order number, estimated completion date and unfinished total, each found once by id.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.unfinisheddetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceUnfinishedDetailHolder
{
    public ImageView overdueImageView;
    public TextView  orderNumberTextView;
    public TextView  estimatedCompleteDateTextView;
    public TextView  unfinishedTotalTextView;

    public ProduceUnfinishedDetailHolder(View view)
    {
        this.overdueImageView = (ImageView) view.findViewById(R.id.produceUnfinishedDetail_overdueImageView);
        this.orderNumberTextView = (TextView) view.findViewById(R.id.produceUnfinishedDetail_orderNumberTextView);
        this.estimatedCompleteDateTextView = (TextView) view.findViewById(R.id.produceUnfinishedDetail_estimatedCompleteDateTextView);
        // ProduceUnfinishedItemsHolder looks up its own total label by this same id.
        this.unfinishedTotalTextView = (TextView) view.findViewById(R.id.produceUnfinishedDetail_unfinishedTotalTextView);
    }
}
