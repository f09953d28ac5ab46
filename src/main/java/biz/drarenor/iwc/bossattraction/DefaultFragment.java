package biz.drarenor.iwc.bossattraction;

import android.support.v4.app.DialogFragment;

/**
 * Empty subclass of DialogFragment; it adds nothing.
 */
public class DefaultFragment extends DialogFragment {
}
