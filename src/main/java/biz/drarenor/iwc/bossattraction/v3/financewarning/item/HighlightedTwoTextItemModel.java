package biz.drarenor.iwc.bossattraction.v3.financewarning.item;

import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;
import biz.drarenor.iwc.core.util.DisplayFormat;

/**
 * Highlighted row for a subject value: the subject name as title and the value (dollars) in
 * thousands as subtitle, as the list's footer says.
 */
public class HighlightedTwoTextItemModel extends TwoTextItemModel
{

    public HighlightedTwoTextItemModel(SubjectValue entity)
    {
        super(entity.getSubjectName(), DisplayFormat.formatThousandsString(entity.getValue()));
    }

    @Override
    public boolean isHighlighted()
    {
        return true;
    }
}
