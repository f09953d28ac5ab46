/*
 * Serializable type with no fields, which Gson writes as an empty JSON object.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import java.io.Serializable;

public class EmptyPayload implements Serializable {

}
