/*
 * Launch screen: on creation it opens the database and, if the hadith table is empty, fills it by
 * running the SQL statements in the raw data resource one at a time. Its two image buttons and the
 * matching menu items start MainSubjects with type 2 (keywords) or 14 (search). Pressing back
 * shows a dialog instead of leaving at once, and onDestroy closes the database opened in onCreate.
 */
package telrelor.ir.managhebeamir;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends ActionBarActivity {
	ImageButton btnKeywords;
	ImageButton btnSearch;
	DBAdapter db;
	final Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		db = new DBAdapter(this);
		db.open();
		// Zero hadith rows marks a first run or a database emptied by an upgrade; any existing row
		// skips the seeding.
		int count=db.getRecordCount("hadith", "id", null,null,null,null, null);
		if (count<1) {
			Toast.makeText(getBaseContext(), "درحال آماده سازی پایگاه داده.",
                    Toast.LENGTH_LONG).show();
			String sql=getStringFromTxtFile();
			// The resource is one string of statements separated by ';'. Each piece runs through
			// insertQuery, so a bad statement is logged and the rest still run.
			String arrSql[]=sql.split(";");
            for (String s : arrSql) {
                String sqlOut=db.insertQuery(s);
                if (sqlOut!="ok") {
                    Log.w("Sql Error", sqlOut);
                }

            }

		}
		
		btnKeywords = (ImageButton)findViewById(R.id.buttonNemaye);
		btnSearch = (ImageButton)findViewById(R.id.buttonSearch);

		
		btnKeywords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getApplicationContext(),MainSubjects.class);
				// MainSubjects reads this extra as its mainType; 2 opens the keyword list ordered
				// by ord.
				i.putExtra("type", 2);
				startActivity(i);
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getApplicationContext(),MainSubjects.class);
				// Type 14 opens MainSubjects in search mode, where nothing is listed until the
				// user presses enter.
				i.putExtra("type", 14);
				startActivity(i);
			}
		});
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					
	}
	
	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	public String getStringFromTxtFile()
	{
		// Reads the whole raw data resource into one String, sized by available(), filled by a
		// single read and decoded with the platform default charset. I/O errors are printed and
		// leave a zero-length or partly filled buffer.
		InputStream matnr = getResources().openRawResource(R.raw.data);	 
		int size =0;
		try {
			size = matnr.available();
		} catch (IOException e1) {
			e1.printStackTrace();
		}	 	    
		byte[] buffer = new byte[size];

		try {
			matnr.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		try {
			matnr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	 			
		return new String(buffer);
	}
	
	@Override
    public void onBackPressed() 
	{
    	// Back never finishes directly; only the dialog's positive button calls finish().
    	backButtonHandler();
        return;
    }
	
	public void backButtonHandler() 
	{

    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);   	

    	// Setting Dialog Title
        alertDialog.setTitle("مناقب امیرالمومنین علیه السلام");
 
        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.ic_launcher);
 
        // Setting Dialog Message
        
        alertDialog.setMessage("آیا می خواهید از برنامه خارج شوید؟");
        
 
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) 
		{
				MainActivity.this.finish();
			}
		});
		// The neutral button opens the app's store page through an ACTION_EDIT intent and leaves
		// this activity running.
		alertDialog.setNeutralButton("به برنامه 5 ستاره بدهید", new DialogInterface.OnClickListener() 
		{
            public void onClick(DialogInterface dialog, int id) 
			{
				
				Intent browserIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/?id=telrelor.ir.managhebeamir"));
				startActivity(browserIntent);
            }
        });
        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
 
        // Showing Alert Message
        alertDialog.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// These items repeat the two buttons' intents, so both paths open the same screens.
		if (id == R.id.action_Keywords) 
		{
			Intent i = new Intent(getApplicationContext(),MainSubjects.class);
			i.putExtra("type", 2);
			startActivity(i);			
			return true;
		}
		else if (id == R.id.action_Search) 
		{
			Intent i = new Intent(getApplicationContext(),MainSubjects.class);
			i.putExtra("type", 14);
			startActivity(i);			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
