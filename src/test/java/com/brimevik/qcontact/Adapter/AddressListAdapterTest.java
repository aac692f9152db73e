/*
 * Checks AddressListAdapter in its two modes over a header row and two addresses. In TypeChecked
 * mode a row's cc toggle marks that address and the delete button is hidden; in Edit mode the
 * delete button removes the row's address from the adapter's list.
 */
package com.brimevik.qcontact.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressListAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new mutable list on each call, because the editor removes items from the list it is given.
     */
    private List<AddressData> addresses() {
        return new ArrayList<>(Arrays.asList(
                new AddressData("A", 0, "Header"),
                new AddressData("Ann", 0, "ann@example.com", "ann"),
                new AddressData("Bob", 0, "bob@example.com", "bob")));
    }

    @Test
    public void toCcBccTogglesMarkTheAddressAndTheEditorDeletesIt() {
        AddressListAdapter picker = new AddressListAdapter(app, AddressListAdapter$ViewMode.TypeChecked, addresses());
        // Row 0 is the header item and shows its text "A".
        assertEquals("A", ((TextView) picker.getView(0, null, new FrameLayout(app)).findViewById(R.id.ListItemHeaderText)).getText().toString());
        View row = picker.getView(1, null, new FrameLayout(app));
        assertEquals("ann@example.com", ((TextView) row.findViewById(R.id.address_list_item_address)).getText().toString());
        row.findViewById(R.id.address_list_item_cc).performClick();
        assertTrue(picker.getAddress(1).isCc());
        // In TypeChecked mode the delete button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.address_list_item_button_delete).getVisibility());

        AddressListAdapter editor = new AddressListAdapter(app, AddressListAdapter$ViewMode.Edit, addresses());
        // Deleting row 2, Bob, leaves the header and Ann, with Ann still at index 1.
        editor.getView(2, null, new FrameLayout(app)).findViewById(R.id.address_list_item_button_delete).performClick();
        assertEquals(2, editor.getAddresses().size());
        assertEquals("ann@example.com", ((AddressData) editor.getAddresses().get(1)).getAddress());
    }
}
