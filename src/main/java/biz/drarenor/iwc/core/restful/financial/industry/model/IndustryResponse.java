/*
 * Declares no fields, so Gson fills nothing from the reply body.
 */
package biz.drarenor.iwc.core.restful.financial.industry.model;

import java.io.Serializable;

public class IndustryResponse implements Serializable {
}
