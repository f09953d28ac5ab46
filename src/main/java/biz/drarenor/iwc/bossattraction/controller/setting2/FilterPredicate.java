/*
 * Single-method test of whether an implementation matches a given filter text.
 */
package biz.drarenor.iwc.bossattraction.controller.setting2;

public interface FilterPredicate {
    boolean matches(String filterText);
}
