package biz.drarenor.iwc.bossattraction;

import android.support.v4.app.g;

/**
 * Empty subclass of g; it adds nothing.
 */
public class DefaultFragment extends g {
}
