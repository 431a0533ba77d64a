/*
 * A reading screen that shows one stored text at a time from a list of ids, passed in through the
 * launching intent or restored from saved state. Left and right swipes step through that list, and
 * each step loads the next text from the database. The options menu changes the font size, font
 * face and colours, and shares the current text. The chosen font and size are kept in the "text"
 * preferences so the next onCreate restores them, while the night-mode flag lives only in this
 * activity.
 */
package telrelor.ir.managhebeamir;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TextViewer extends ActionBarActivity {

    TextView fullText;
    RelativeLayout rootLayout;
    DBAdapter db;
    /**
     * The down coordinates are stored by one touch event and compared with the up coordinates in a
     * later one.
     */
    float x1, x2, y1, y2;
    SharedPreferences shp;
    SharedPreferences.Editor shpE;
    /**
     * Index into list, which holds the ids that showText looks up; it is saved and restored
     * together with list.
     */
    int pos;
    String[] list;

    boolean nightMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_viewer);
        db = new DBAdapter(this);
        db.open();

        fullText = (TextView) findViewById(R.id.fullText);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelativeLayout);

        shp = getSharedPreferences("text", MODE_PRIVATE);
        shpE = shp.edit();

        // The font path saved by the menu items is used here, with BYekan as the default when none
        // is stored.
        Typeface font = Typeface.createFromAsset(getAssets(), shp.getString("font", "font/BYekan.ttf"));
        fullText.setTypeface(font);
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // The default converts the layout's pixel size into density-independent units, which
        // setTextSize(float) expects. For example, 48px at density 3 gives 16.
        float value = shp.getFloat("size", fullText.getTextSize() / dm.density);
        fullText.setTextSize(value);

        // A recreated activity takes list and pos from its saved state, so after rotation it shows
        // the entry the user had reached rather than the one it was first opened with.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                pos = 0;
                list = null;

            } else {
                list = extras.getStringArray("list");
                pos = extras.getInt("pos");
            }
        } else {
            list = savedInstanceState.getStringArray("list");
            pos = savedInstanceState.getInt("pos");
        }

        showText(list[pos]);

        // Selectable text needs API 11 (Honeycomb), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fullText.setTextIsSelectable(true);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are the only state restored in onCreate.
        outState.putStringArray("list", list);
        outState.putInt("pos", pos);
    }

    @Override
    protected void onDestroy() {
        // The adapter opened in onCreate is closed here, once the activity is finished with it.
        db.close();
        super.onDestroy();
    }

    public void showText(String id) {
        // The id is escaped and quoted before it is joined into the where clause, so quotes inside
        // it cannot end the string literal.
        String mainText = db.getOneRecord("hadith", "text", "id = " + DatabaseUtils.sqlEscapeString(id), null, null, null, null);
        fullText.setText(mainText);

    }

    // Horizontal swipes move to the next or previous entry in the list
    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Only the horizontal direction between down and up is used. Any difference, even one
        // pixel, counts as a swipe, and the y values are recorded but not compared.
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x1 = touchevent.getX();
                y1 = touchevent.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                x2 = touchevent.getX();
                y2 = touchevent.getY();

                if (x1 < x2) {
                    // This is true only when pos is already the last index. With 5 ids, pos 4
                    // gives 3 < 4 and shows the end toast, while pos 3 moves on to 4.
                    if (list.length - 2 < pos) {
                        Toast.makeText(this, "انتهای مطلب", Toast.LENGTH_SHORT).show();
                    } else {
                        pos++;
                        Toast.makeText(this, "منقبت بعدی", Toast.LENGTH_SHORT).show();
                        showText(list[pos]);
                    }
                }
                if (x1 > x2) {
                    if (pos == 0) {
                        Toast.makeText(this, "ابتدای مطلب", Toast.LENGTH_SHORT).show();
                    } else {
                        pos--;
                        Toast.makeText(this, "منقبت قبلی", Toast.LENGTH_SHORT).show();
                        showText(list[pos]);
                    }
                }

                break;
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean res = true;

        if (id == R.id.action_zoomin) {
            // When nothing has been saved, the size starts at 32 and changes by one scaled pixel per
            // tap, the unit that onCreate applies.
            float value = shp.getFloat("size", 32);
            value = value + 1;
            fullText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
            shpE.putFloat("size", value);
            shpE.commit();

        } else if (id == R.id.action_zoonout) {
            float value = shp.getFloat("size", 32);
            value = value - 1;
            fullText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
            shpE.putFloat("size", value);
            shpE.commit();

        } else if (id == R.id.action_nightMode) {
            // The flag is not saved in instance state, so a recreated activity starts in day
            // colours.
            if (nightMode == false) {
                fullText.setBackgroundColor(Color.BLACK);
                fullText.setTextColor(Color.WHITE);
                rootLayout.setBackgroundColor(Color.BLACK);
                item.setTitle("حالت روز");
                nightMode = true;
            } else {
                fullText.setBackgroundColor(Color.WHITE);
                fullText.setTextColor(Color.BLACK);
                rootLayout.setBackgroundColor(Color.WHITE);
                item.setTitle("حالت شب");
                nightMode = false;
            }
        } else if (id == R.id.action_share) {
            // The plain-text send intent carries whatever fullText currently shows and goes
            // through a chooser, so the user picks the target app.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, fullText.getText().toString());
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "iran");
            startActivity(Intent.createChooser(sharingIntent, "اشتراک ..."));
        } else if (id == R.id.action_lotus) {
            Typeface font = Typeface.createFromAsset(getAssets(), "font/BLotush.ttf");
            // Saving the asset path makes onCreate load this font next time. commit() writes
            // synchronously before the typeface is applied.
            shpE.putString("font", "font/BLotush.ttf");
            shpE.commit();
            fullText.setTypeface(font);
        } else if (id == R.id.action_nazanin) {
            Typeface font = Typeface.createFromAsset(getAssets(), "font/BNazaninh.ttf");
            shpE.putString("font", "font/BNazaninh.ttf");
            shpE.commit();
            fullText.setTypeface(font);
        } else if (id == R.id.action_badr) {
            Typeface font = Typeface.createFromAsset(getAssets(), "font/BBadrh.ttf");
            shpE.putString("font", "font/BBadrh.ttf");
            shpE.commit();
            fullText.setTypeface(font);
        }
        else if (id == R.id.action_yaght) {
            Typeface font = Typeface.createFromAsset(getAssets(), "font/BYagut.ttf");
            shpE.putString("font", "font/BYagut.ttf");
            shpE.commit();
            fullText.setTypeface(font);
        }
        else if (id== R.id.action_yekan) {
            Typeface font = Typeface.createFromAsset(getAssets(), "font/BYekan.ttf");
            shpE.putString("font", "font/BYekan.ttf");
            shpE.commit();
            fullText.setTypeface(font);
        }
            else {
            // Ids not handled above fall through to the superclass, which decides the return
            // value.
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }
}
