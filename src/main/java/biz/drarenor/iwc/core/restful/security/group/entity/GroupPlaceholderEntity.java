/*
 * Empty serializable type with no fields, carrying no data of its own.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import java.io.Serializable;

public class GroupPlaceholderEntity implements Serializable {
}
