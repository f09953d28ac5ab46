/*
 * Declares no fields or methods beyond being a Serializable type.
 */
package biz.drarenor.iwc.core.restful.financial.upload;

import java.io.Serializable;

public class UploadMarker implements Serializable {
}
