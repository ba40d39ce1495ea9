/*
 * Tests the quotes flow: the category list, the quotes in one category, and a picked quote
 * travelling back through Add Text to the screen that asked for it, plus the CategoryStore
 * lookups. Each screen hands back its pick as a result; App.answer passes a screen's result to the
 * activity that started it, so pickQuote follows category, then Add Text, then the quotes screen,
 * in that order. Two callers are tested, Add Text and the editor, each ending with the quote in an
 * Add Text field.
 */
package com.telvolin.nepalitextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_AddTextactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_EditPhotoactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_QuotesCategoryactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_SubQuotesListactivity;
import com.telvolin.nepalitextonphoto.textstickerlib.stickerview.maintextstickerview;
import com.textphoto.app.database.CategoryStore;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    /**
     * The row is built through the adapter and clicked by position, because the ListView lays out
     * no rows here.
     */
    static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Picks the first quote of the category at `position`, then applies it in Add Text. */
    static String pickQuote(NepaliTextPhoto_QuotesCategoryactivity quotes, int position) throws Exception {
        tap(quotes.categoryList, position);
        NepaliTextPhoto_SubQuotesListactivity category = App.follow(quotes);
        tap((ListView) category.findViewById(R.id.quoteList), 0);
        // The category's result reaches the quotes screen, which opens Add Text with that quote in
        // nameEditText.
        App.answer(category);
        NepaliTextPhoto_AddTextactivity withQuote = App.follow(quotes);
        String quote = withQuote.nameEditText.getText().toString();
        assertEquals(category.quotes.get(0), quote);
        // Applying hands the quote back to the quotes screen, which finishes and passes it on to
        // whatever opened it.
        withQuote.applyButton.performClick();
        App.answer(withQuote);
        assertTrue(quotes.isFinishing());
        App.answer(quotes);
        return quote;
    }

    @Test
    public void categoriesListInNameOrderAndAQuoteComesBackIntoAddText() throws Exception {
        NepaliTextPhoto_AddTextactivity addText = App.follow(App.openEditor());
        addText.quotesButton.performClick();
        NepaliTextPhoto_QuotesCategoryactivity quotes = App.follow(addText);
        // Five categories, each with a thumbnail, sorted by name, with the first and last names as
        // asserted.
        assertEquals(5, quotes.categoryAdapter.getCount());
        assertEquals(5, quotes.thumbnails.size());
        assertEquals("उखान टुक्का", quotes.categories.get(0).getName());
        assertEquals("शिक्षा", quotes.categories.get(4).getName());
        // Row 2 shows category id 3 as text.
        View row = quotes.categoryAdapter.getView(2, null, quotes.categoryList);
        assertEquals("प्रेरणा", ((TextView) row.findViewById(R.id.categoryName)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.categoryID)).getText().toString());

        // Row 4 opens category id 5, passed as a string extra, with its name and three quotes.
        tap(quotes.categoryList, 4);
        NepaliTextPhoto_SubQuotesListactivity category = App.follow(quotes);
        assertEquals("5", category.getIntent().getStringExtra("categoryid"));
        assertEquals("शिक्षा", ((TextView) category.findViewById(R.id.categoryName)).getText().toString());
        assertEquals(3, ((ListView) category.findViewById(R.id.quoteList)).getAdapter().getCount());
        // Tapping quote 1 sets RESULT_OK with the text in extra quote.
        tap((ListView) category.findViewById(R.id.quoteList), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(category).getResultCode());
        assertEquals("ज्ञान नै शक्ति हो।", shadowOf(category).getResultIntent().getStringExtra("quote"));
        // Finished by hand, as this reply is not passed back up the chain.
        category.finish();

        // The picked quote ends up in the original Add Text field.
        String quote = pickQuote(quotes, 0);
        assertEquals("एक हातले ताली बज्दैन।", quote);
        assertEquals(quote, addText.nameEditText.getText().toString());
    }

    @Test
    public void aQuoteFromTheEditorBecomesASticker() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        // Closes the Add Text the editor opens on start, so the next started activity is the
        // quotes screen.
        App.follow(editor).finish();
        editor.openQuotes(null);
        NepaliTextPhoto_QuotesCategoryactivity quotes = App.follow(editor);
        // Started from the editor, the chain ends in a new Add Text holding the quote, and
        // applying it adds a sticker.
        String quote = pickQuote(quotes, 3);
        NepaliTextPhoto_AddTextactivity addText = App.follow(editor);
        assertEquals(quote, addText.nameEditText.getText().toString());
        addText.applyButton.performClick();
        App.answer(addText);
        maintextstickerview sticker = (maintextstickerview) editor.editorLayout.getChildAt(editor.editorLayout.getChildCount() - 1);
        assertEquals("माया भनेको त्याग हो।", sticker.textView.getText().toString());
    }

    @Test
    public void withNoAdReadyOrOfflineTheQuotesOpenAtOnce() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        App.follow(editor).finish();
        // An ad still loading, or that failed, has no callback to wait for.
        editor.interstitialAd = new InterstitialAd(editor);
        // A fresh ad that was never loaded is not ready, so the quotes screen starts at once.
        editor.openQuotes(null);
        assertTrue(App.follow(editor) instanceof NepaliTextPhoto_QuotesCategoryactivity);

        // Offline, both the editor and the category tap toast and carry on; the category's name
        // travels in extra categoryname.
        HomeActivityTest.offline();
        editor.openQuotes(null);
        assertEquals("Please Check Internet Connection...", App.toast());
        NepaliTextPhoto_QuotesCategoryactivity quotes = App.follow(editor);
        tap(quotes.categoryList, 1);
        assertEquals("Please Check Internet Connection...", App.toast());
        NepaliTextPhoto_SubQuotesListactivity category = App.follow(quotes);
        assertEquals("देशभक्ति", category.getIntent().getStringExtra("categoryname"));
    }

    @Test
    public void theDatabaseIsBuiltOnceAndLooksUpByParameter() throws Exception {
        CategoryStore store = new CategoryStore(RuntimeEnvironment.getApplication());
        // A second createDatabase still leaves five categories, so building twice adds no
        // duplicate rows.
        store.createDatabase();
        store.createDatabase();
        assertEquals(5, store.getCategories().size());
        assertEquals("प्रेरणा", store.getCategoryName(3));
        // Unknown id 99 gives a null name and an empty quote list.
        assertNull(store.getCategoryName(99));
        assertEquals(3, store.getQuotes(2).size());
        assertTrue(store.getQuotes(99).isEmpty());
    }
}
