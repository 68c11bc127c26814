/*
 * Lists country names from a string array and returns the tapped one, with its code, to the caller
 * as the extras name and code.
 */
package com.tuya.smart.login;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

public class CountryListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.country_names)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Names and codes are matched by position, so both arrays need the same length and order.
        setResult(RESULT_OK, new Intent()
                .putExtra("name", getResources().getStringArray(R.array.country_names)[position])
                .putExtra("code", getResources().getStringArray(R.array.country_codes)[position]));
        finish();
    }
}
