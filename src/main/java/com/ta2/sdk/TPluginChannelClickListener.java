/*
 * View click listener that keeps the TPluginChannel passed to its constructor in a final field.
 */
package com.ta2.sdk;

import android.view.View;

class TPluginChannelClickListener implements View.OnClickListener {
    final TPluginChannel channel;

    TPluginChannelClickListener(TPluginChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {

    }
}
