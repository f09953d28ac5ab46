/*
 * Turns a request's ImageTransform values into Glide Transformation objects, in order, skipping
 * values that need no transform.
 */
package biz.drarenor.iwc.imagehandler.glide;

import android.content.Context;

import biz.drarenor.iwc.imagehandler.ImageTransform;
import biz.drarenor.iwc.imagehandler.api.ImageRequest;

import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide 圖片轉換的工廠
 */
public class GlideTransformFactory {

    public static Transformation[] createTransformations(Context context, ImageRequest request) {
        // A null list yields an empty array rather than null, so callers only need to test its
        // length.
        if (request.getTransformations() == null) return new Transformation[0];
        List<Transformation> transformationList = new ArrayList<>();
        ImageTransform[] imageTransforms = request.getTransformations();

        for (ImageTransform imageTransform : imageTransforms) {
            Transformation transformation = createTransformation(context, imageTransform);
            if (transformation != null) {
                transformationList.add(transformation);
            }
        }

        return transformationList.toArray(new Transformation[transformationList.size()]);
    }

    /**
     * Blur maps to BlurTransformation with 25 passed as the blur radius; Default and any other
     * value give null. Example: [Default, Blur] yields one BlurTransformation.
     */
    private static Transformation createTransformation(Context context, ImageTransform transform) {
        switch (transform) {
            case Blur:
                return new BlurTransformation(context, 25);

            default:
                return null;
        }
    }

}
