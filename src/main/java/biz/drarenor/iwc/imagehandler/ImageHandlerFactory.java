/*
 * Holds one process-wide ImageHandler picked by init; getHandler returns null until init has run.
 */
package biz.drarenor.iwc.imagehandler;

import biz.drarenor.iwc.imagehandler.api.ImageHandler;
import biz.drarenor.iwc.imagehandler.glide.GlideImageHandler;

public class ImageHandlerFactory {

    private static ImageHandler handler;

    /**
     * Only ImageLibrary.Glide is handled; each call replaces the previous handler.
     */
    public static void init(ImageLibrary library) {
        switch (library) {
            case Glide:
                handler = new GlideImageHandler();
                break;
        }
    }

    public static ImageHandler getHandler() {
        return handler;
    }

}
