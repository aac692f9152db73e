/*
 * Shows a message dialog. The constructor inflates the dialog_font layout as the dialog's content
 * and writes the given text into its message view. Callers then fetch the OK image button to
 * attach their own click handling.
 */
package com.brimevik.qcontact.Dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brimevik.brimevikLibv4.Components.BaseDialog;
import com.brimevik.qcontact.R;

public class FontDialog extends BaseDialog implements DialogInterface {

    private final Activity activity;

    public FontDialog(Activity activity, String text){

        super(activity);

        this.activity = activity;

        View layout = LayoutInflater.from(this.activity).inflate(R.layout.dialog_font, null);
        this.setContentView(layout);

        TextView tv = (TextView)layout.findViewById(R.id.DialogFontMessage);
        tv.setText(text);

    }

    /**
     * Looks the button up in the dialog's content on each call, so it needs the constructor's
     * setContentView to have run.
     */
    public ImageButton getOkButton(){
        return (ImageButton)this.findViewById(R.id.dlgbase_ok);
    }
}
