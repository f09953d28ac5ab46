/*
 * Binds the three source-filter text views of a production screen and groups them in an array, so
 * selection handling can work by index.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceSourceChooseHolder {

    public View rootLayout;
    public TextView allTextView;
    public TextView inFactoryTextView;
    public TextView outsourcingTextView;
    public View[] tabTextViews;

    public ProduceSourceChooseHolder(View rootLayout) {
        // The field gets a descendant looked up by id inside the passed view, not the passed view
        // itself, because the parameter shadows the field.
        this.rootLayout = rootLayout.findViewById(R.id.produceSourceChoose_rootLayout);
        allTextView = (TextView) rootLayout.findViewById(R.id.produceSourceChoose_allTextView);
        inFactoryTextView = (TextView) rootLayout.findViewById(R.id.produceSourceChoose_inFactoryTextView);
        outsourcingTextView = (TextView) rootLayout.findViewById(R.id.produceSourceChoose_outsourcingTextView);
        // The array order is all, in-factory, outsourcing, so index 0 is the all filter.
        tabTextViews = new View[] { allTextView, inFactoryTextView, outsourcingTextView };
    }
}
