/*
 * Lists one category's quotes and hands the tapped one back to the screen that started it.
 * onCreate reads the category name and id from string extras, loads the quotes through
 * CategoryStore and keeps them in the quotes field, so the click listener can turn a list position
 * back into the quote text. The back arrow leaves with no result set.
 */
package com.telvolin.nepalitextonphoto.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvolin.nepalitextonphoto.R;
import com.textphoto.app.database.CategoryStore;

import java.util.ArrayList;

/**
 * The quotes of one category ("categoryid", "categoryname"). A tapped quote goes back to
 * NepaliTextPhoto_QuotesCategoryactivity as RESULT_OK with "quote".
 */
public class NepaliTextPhoto_SubQuotesListactivity extends AppCompatActivity {
    public ArrayList<String> quotes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subquoteslistactivtiy);
        ((TextView) findViewById(R.id.categoryName)).setText(getIntent().getStringExtra("categoryname"));
        // The id arrives as a String extra and is parsed here, so a missing or non-numeric
        // "categoryid" throws a NumberFormatException. getQuotes opens the database read-only, so
        // CategoryStore.createDatabase must already have run.
        quotes = new CategoryStore(this).getQuotes(Integer.parseInt(getIntent().getStringExtra("categoryid")));
        ListView quoteList = findViewById(R.id.quoteList);
        quoteList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, quotes));
        quoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes quotes directly because the ArrayAdapter shows that same
                // list in the same order.
                setResult(RESULT_OK, new Intent().putExtra("quote", quotes.get(position)));
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // onBackPressed finishes without calling setResult, so the caller receives
                // RESULT_CANCELED and a null intent.
                onBackPressed();
            }
        });
    }
}
