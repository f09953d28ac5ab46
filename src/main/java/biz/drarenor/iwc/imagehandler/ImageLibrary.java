/*
 * Image libraries that ImageHandlerFactory.init can select; only Glide.
 */
package biz.drarenor.iwc.imagehandler;

public enum ImageLibrary {
    Glide
}
