/*
 * Binds the views of a project info panel: name, project name, owner and dial icon, the estimated
 * date, and three optional sections for the complete date, the result and the abort reason. Each
 * of those sections has its container looked up apart from its text view.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectInfoHolder {

    public TextView nameTextView;
    public TextView projectNameTextView;
    public TextView ownerTextView;
    public ImageView dialImage;

    public TextView estimatedDateTextView;
    /**
     * The three section containers are held as plain View; only View methods such as setVisibility
     * are available on them without a cast.
     */
    public View completeDateLayout;
    public TextView completeDateTextView;

    public TextView workingCircleTextView;

    public View resultLayout;
    public TextView resultTextView;

    public View abortLayout;
    public TextView abortReasonTextView;

    public ProjectInfoHolder(View view) {
        nameTextView = (TextView) view.findViewById(R.id.projectInfoFragment_nameTextView);
        projectNameTextView = (TextView)
                view.findViewById(R.id.projectInfoFragment_projectNameTextView);
        ownerTextView = (TextView) view.findViewById(R.id.projectInfoFragment_ownerTextView);
        dialImage = (ImageView) view.findViewById(R.id.projectInfoFragment_dialImageView);

        // The estimated date has no container field of its own here, unlike the complete date
        // below.
        estimatedDateTextView = (TextView)
                view.findViewById(R.id.projectInfoFragment_estimatedDateTextView);

        completeDateLayout = view.findViewById(R.id.projectInfoFragment_completeDateLayout);
        completeDateTextView = (TextView)
                view.findViewById(R.id.projectInfoFragment_completeDateTextView);

        workingCircleTextView = (TextView)
                view.findViewById(R.id.projectInfoFragment_workingCircleTextView);

        resultLayout = view.findViewById(R.id.projectInfoFragment_resultLayout);
        resultTextView = (TextView) view.findViewById(R.id.projectInfoFragment_resultTextView);

        abortLayout = view.findViewById(R.id.projectInfoFragment_abortLayout);
        abortReasonTextView = (TextView)
                view.findViewById(R.id.projectInfoFragment_abortReasonTextView);
    }
}
