/*
 * Shows one list screen whose rows come from the database according to a type code, and lets the
 * user drill down. Clicking a category lists its sub-categories, clicking a keyword or
 * sub-category lists its hadiths, and clicking a hadith, article or search hit opens TextViewer
 * with the ids of the whole list and the clicked position. updateList is the single path that
 * queries, fills lists and re-attaches adapter, and it records currentType, which the filter
 * watcher, click handlers and back button read. The edit field filters types 1 to 3 as the user
 * types and runs the search for type 14 on enter.
 */
package telrelor.ir.managhebeamir;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One list screen driven by a type code: 1 categories, 2 keywords, 3 articles, 4 hadiths of a
 * keyword, 5 sub-categories, 14 search. mainType is the type the screen opened as; currentType is
 * what the list shows now.
 */
public class MainSubjects extends ActionBarActivity {

	ListView listSub;
	int mainType;
	int currentType;

	String selectedSub;

	List<ListModel> lists;
	ArrayAdapter<ListModel> adapter;

	DBAdapter db;
	EditText ed;
	Drawable[] drawables;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_subjects);
		
		db = new DBAdapter(this);
		db.open();
		
		lists = new ArrayList<ListModel>();
		adapter = new ListAdapter(this, lists);

		listSub = (ListView) findViewById(R.id.listsub);
		ed = (EditText) findViewById(R.id.editText);
		drawables = ed.getCompoundDrawables();
		
		if (savedInstanceState == null) 
		{
		
			Bundle extras = getIntent().getExtras();
			if(extras == null) 
			{
				mainType = 1;
			} 
			else 
			{
				// A present bundle without a "type" key makes getInt return 0; an intent with no
				// extras at all defaults to categories (1).
				mainType = extras.getInt("type");				
			}
		} 
		else 
		{
			// Only mainType is saved, so a recreated screen starts again from the main list.
			mainType = savedInstanceState.getInt("type");
		}
		
		if(mainType == 14) //search
		{
			ed.setHint("جستجو در مطالب و احادیث");
			ed.setFocusableInTouchMode(true);
			setTitle("جستجو");
		}
		else if(mainType == 2)// keyword
		{
			// The keyword query has no WHERE clause, so its suffix here is just the ordering.
			updateList(mainType," Order by ord ;");
			setTitle("نمایه ها و کلیدواژه ها");
		}
		else
		{
			updateList(mainType,"");
			ed.setHint("محدود سازی لیست");
			ed.setFocusableInTouchMode(false);
			listSub.setFocusableInTouchMode(true);
			listSub.requestFocus();
			if(mainType == 1)
			{
				setTitle("موضوعات اصلی");
			}

			else if(mainType == 3)
			{
				setTitle("مقالات");
			}
		}
		
		// Runs for every type after the branch above, so the list, not the field, takes focus at
		// start. The field stays focusable by touch where the branch left it so.
		listSub.setFocusableInTouchMode(true);
		listSub.requestFocus();
		
		ed.setOnKeyListener(new View.OnKeyListener() 
		{			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)	&& (keyCode == KeyEvent.KEYCODE_ENTER)) 
				{
					// Perform action on key press
					updateList(mainType,((EditText)v).getText().toString());    
			        // Consuming enter stops further handling; the query above ran with the field's
			        // raw text, which for type 14 is the only way a search starts.
			        return true;				
				}
				return false;
			}
		});

		ed.addTextChangedListener(new TextWatcher() 
		{			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				// drawables[2] is the right-hand compound drawable captured at start, and it shows
				// only while the field is empty.
				if(s!=null && s.length()>0)
				{
					
					ed.setCompoundDrawables(null, null, null, null);
				}
				else
				{
					ed.setCompoundDrawables(null, null, drawables[2], null);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				if(mainType != 14)
				{
					// quotes are doubled so the text stays inside the SQL literal
					String filter = String.valueOf(s).replace("'", "''");

					if(currentType==1)
					{
				
						// The categories query already ends in a WHERE, so the filter is joined
						// with And.
						updateList(mainType," And keyword.key Like '%"+filter+"%'");
					}
					else if(currentType==2)
					{
				
						// The keyword query has no WHERE, so the filter brings its own and adds
						// the ordering again.
						updateList(mainType," Where key Like '%"+filter+"%' order by ord;");
					}
					else if(currentType==3)
					{
				
						updateList(currentType," And title Like '%"+filter+"%'");
					}
				}
				if(s==null || s.length()==0)
				{
				
					ed.setCompoundDrawables(null, null, drawables[2], null);
				}
			}
		});

		listSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{					
				ListModel model = lists.get(position);
				
				// Rows carry the type of the list they came from: 1 drills into sub-categories, 2
				// and 5 drill into hadiths, and 3, 4 or 14 open the viewer.
				if(model.getType() == 1) 
				{
					selectedSub = model.getId();
					updateList(5,selectedSub);						
				} 				
				else if(model.getType() == 2 || model.getType() == 5)
				{
					selectedSub = model.getId();
					updateList(4,selectedSub);
				}	
				else
				{
					// The viewer receives every id of the current list in list order, plus the
					// clicked index.
					String[] result = new String[lists.size()];
					for (int i = 0; i < lists.size(); i++){
						result[i] = lists.get(i).getId();
						}
					openText(result,position);					
				}
			}
		});
			

		listSub.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) 
			{				
				ListModel model = lists.get(position);
				
				if(model.getType() == 1) 
				{
					selectedSub = model.getId();
					// A long press on a category skips the sub-category level and lists the
					// hadiths tied to its keyword id directly.
					updateList(4,selectedSub);						
				} 
				
				return true;
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", mainType);
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate.
		db.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() 
	{
	
		// From a hadith list (4) or a sub-category list (5), back returns straight to the main
		// list rather than one level up; on any other list the activity finishes.
		if(currentType >=4 && currentType !=14)
		{
			if(mainType==2)//key
			{
			
				updateList(mainType," Order by ord ;");
				
			}
			else
			{
			
				updateList(mainType,"");
			}

		}
		else
		{
		
			super.onBackPressed();
		}
	}

	/**
	 * Rebuilds lists for type. idFind is an SQL suffix (1, 2, 3), a keyword id (4, 5) or search
	 * text (14). currentType is set before querying.
	 */
	public void updateList(int type,String idFind) 
	{   
		lists.clear();
		currentType=type;
		// The placeholder cursor lets every branch below close and replace it, and it leaves a
		// non-null cursor if no branch matches.
		Cursor cursor=db.rawQuery("select id from parent limit 0,1 ;",null);//just for looping

		// The filter field is hidden on the drill-down lists 4 and 5, for which the text watcher
		// has no branch.
		if(type >=4 && type !=14)
		{
		
			ed.setVisibility(View.GONE);
		}
		else
		{
			ed.setVisibility(View.VISIBLE);
		}
		
		if(type == 1) //مجموعاتCategories
		{
       	
			cursor.close();
			cursor = db.rawQuery("Select keyword.id,keyword.key from parent " +
					"left join keyword on (keyword.key=parent.title) " +
					"where parent.type =0 " + idFind,null);
		}
		else if(type == 5)
		{
				// The clicked keyword id is first mapped to the parent row whose title equals that
				// keyword; that parent's id is then the parent.type of its children.
				Cursor c=db.rawQuery("Select parent.id from parent " +
						"left join keyword on (keyword.key=parent.title) " +
						"where keyword.id = "+ idFind,null);
				if(c.moveToNext())
				{
			
					cursor.close();
					cursor = db.rawQuery("Select keyword.id,keyword.key from parent " +
							"left join keyword on (keyword.key=parent.title) " +
							"where parent.type = "+ c.getString(0),null);
				}
				c.close();
		}
		else if(type == 2)
		{
        
			cursor.close();
			cursor = db.rawQuery("Select id,key from keyword  " + idFind,null);
			
		}
		else if(type == 3) //مقالات ارزشمند
		{
        
			cursor.close();
			cursor = db.rawQuery("Select id,title from hadith " +
					"where type =2 " + idFind,null);
		}
		
		else if(type == 4) //Hadithes
		{
			
			cursor.close();
			// relatekey.key holds keyword ids and relatekey.text holds hadith ids, so this lists
			// every hadith tied to keyword idFind.
			cursor = db.rawQuery("Select hadith.id,hadith.type from hadith   " +
					"left join relatekey on hadith.id=relatekey.text " +
					"where relatekey.key = " + idFind,null);
			
		}
		
		else if(type == 14) //search
		{
    	
			cursor.close();
			cursor = db.rawQuery("Select id,text from  hadith "+
			"where text Like '%"+idFind.replace("'", "''")+"%' "
				,null);
		}



		if(cursor.getCount() > 0)
		{
	
			int i = 0;
			if(type == 14) //جستجو
			{
				while (cursor.moveToNext()) 
				{
					ListModel model = new ListModel();
					
					model.setId(cursor.getString(0));// id
					
					String findText = cursor.getString(1);//text
					
					int snippetStart=0;
					
					// The snippet starts at the last space at or before 25 characters ahead of the
					// match. If indexOf finds no case-exact hit, it returns -1, startPoint becomes
					// negative and the snippet starts at 0.
					int startPoint= findText.indexOf(idFind)-25 ;
				
					if(startPoint > 0){
						snippetStart= findText.lastIndexOf(" ",startPoint);
						if(snippetStart < 0)
						{
							snippetStart=0;
						}
					}
	
					
					// The end is measured from snippetStart, not from the match. With a
					// 3-character query and snippetStart 70, endPoint is 98, and the snippet runs
					// to the next space at or after index 98, or to min(98, length) when no space
					// follows.
					int endPoint=(snippetStart+idFind.length()+25);
			
					int snippetEnd=findText.indexOf(" ",endPoint);
					if (snippetEnd < snippetStart) 
					{
						snippetEnd=Math.min(snippetStart+idFind.length()+25, findText.length());
					}
						
					model.setText(findText.substring(snippetStart,snippetEnd));
					model.setType(type);
				
					lists.add(model);
				}
			}
			
			if(type == 4) //احادیث
			{
				while (cursor.moveToNext()){
					ListModel model = new ListModel();
					
					model.setId(cursor.getString(0));
					
					// Rows with hadith.type 2 get the article label and the others get the other
					// label, each numbered from 1 by i in cursor order.
					if(Integer.parseInt(cursor.getString(1)) == 2)//مقاله
					{
						model.setText("مقاله"+ Integer.toString(i+1));
					}
					else
					{
						model.setText("منقبت "+ Integer.toString(i+1));
					}
					
					model.setType(type);
					
					lists.add(model);
					i++;
				}
			}
			else
			{
				
				while (cursor.moveToNext()) 
				{
					ListModel model = new ListModel();
					
					model.setId(cursor.getString(0));// id
					model.setText(cursor.getString(1));//text						
					model.setType(type);
				
					lists.add(model);
				}			
			}		
		}
		cursor.close();
		
		// Re-attaching the same adapter makes the ListView redraw from the refilled lists.
		listSub.setAdapter(adapter);
		
	}

		
	public void openText(String[] array,int position) 
	{
		// TextViewer receives the ids under "list" and the start index under "pos".
		Intent i = new Intent(getApplicationContext(),TextViewer.class);
		i.putExtra("list", array);
		i.putExtra("pos", position);
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_subjects, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
