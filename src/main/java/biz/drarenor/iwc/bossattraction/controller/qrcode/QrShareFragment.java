/*
 * Inflates the share layout, puts the download address into its text view and wires the share
 * button. share builds a plain-text ACTION_SEND intent and starts it through a chooser, so the
 * user picks the target app. The intent's text is the share_app_content string formatted with that
 * same address. Nothing is held between calls, and the shown address and the shared address both
 * come from one string resource.
 */
package biz.drarenor.iwc.bossattraction.controller.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.tabs.TabId;

/**
 * Shows the app download QR code (an image in the layout) with the download address, and shares
 * the address through the system chooser.
 */
public class QrShareFragment extends BaseToolbarFragment {

    public static QrShareFragment newInstance() {
        Bundle args = new Bundle();
        QrShareFragment fragment = new QrShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.qr_share_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getString(R.string.app_download_qr_code));

        ((TextView) contentView.findViewById(R.id.qrShareFragment_urlTextView))
                .setText(getString(R.string.share_app_url));
        // The listener is set again on each onActivityCreated and replaces any earlier listener on
        // the same button.
        contentView.findViewById(R.id.qrShareFragment_shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The address fills the format argument of share_app_content, so editing either string
        // changes the shared text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content, getString(R.string.share_app_url)));
        // createChooser makes the picker appear on every share, even when the user has a default
        // app for plain text.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app)));
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}
