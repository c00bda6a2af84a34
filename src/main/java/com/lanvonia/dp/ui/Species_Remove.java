/*
 * Lets the user pick a species table from the list kept by SpeciesTableBL and delete it after
 * confirming. Remove starts disabled and is enabled only when a table is chosen in the picker,
 * which also stores its ID in SpeciesTableID and shows its name. YES calls Delete with that ID and
 * name. A false result keeps the screen open with a message that a project uses the table, and a
 * true result closes the activity. Exit closes without deleting.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.bean.SpeciesTableBean;
import com.lanvonia.dp.bl.SpeciesTableBL;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Utils;

import java.util.ArrayList;

public class Species_Remove extends Activity implements View.OnClickListener
{
	/**
	 * Table beans stored as plain Objects so Utils can build the picker labels from them by getter
	 * name; cleared and refilled on each opening.
	 */
	ArrayList<Object> objObjectList = new ArrayList<Object>();
	private TextView txtTableName;
	private Button btnRemove, btnExit;
	private int SpeciesTableID;
	private SpeciesTableBL objSpeciesTableBL; 
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.species_remove);		
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		objSpeciesTableBL =new SpeciesTableBL();
		
		// Head setting
			Header_Main header = (Header_Main)findViewById(R.id.HeaderFrame);
			header.setTitle("Species Remove");
		
		txtTableName = (TextView)findViewById(R.id.txtTableName);
		btnRemove = (Button)findViewById(R.id.btnRemove);
		btnExit = (Button)findViewById(R.id.btnExit);

		// Remove stays disabled until the picker has set SpeciesTableID, so the delete never runs
		// with the initial 0.
		btnRemove.setEnabled(false);
		
		txtTableName.setOnClickListener(this);
		btnRemove.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btnExit:
			{
				finish();
				break;
			}
			case R.id.btnRemove:
			{
				// Nothing is deleted until YES is pressed; NO only lets the dialog close.
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Remove Species");
				alertDialog.setMessage("Do you want to remove species table?\n Are you sure?");
				alertDialog.setIcon(R.drawable.ic_warning);
				alertDialog.setButton("YES"	,new DialogInterface.OnClickListener()
				{
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                	SpeciesTableBean obj = new SpeciesTableBean();
	                	obj.setID(SpeciesTableID);
	                	obj.setTableName(txtTableName.getText().toString());
	                	if (!objSpeciesTableBL.Delete(obj))
	                	{
	                		// The builder takes Species_Remove.this because inside the listener
	                		// "this" refers to the listener, not the activity.
	                		AlertDialog alertDialog = new AlertDialog.Builder(Species_Remove.this).create();
	    					alertDialog.setTitle("Species");
	    					alertDialog.setMessage("This species file is used by a project.\n You must delete the project(s) first.");
	    					alertDialog.setIcon(R.drawable.ic_warning);
	    					// OK only closes the message. The selection stays and Remove stays
	    					// enabled, so the user can try again after removing the projects.
	    					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog, int which) {
	    						}
	    					});
		    				alertDialog.show();
	                	}
	                	else
	                	{
	                		finish();
	                	}
	                }
	            });
	
				alertDialog.setButton2("NO", new DialogInterface.OnClickListener()
				{
	                public void onClick(DialogInterface dialog, int which)
	                {
	                        return;
	                }
	            });
				
				alertDialog.show();
				
				break;
			}
			case R.id.txtTableName:
			{
				try 
				{
					SpeciesTableBean obj = new SpeciesTableBean();
					// The table list is reloaded on every opening, with an ID of 0 passed as the
					// filter bean.
					obj.setID(0);

				// set to ArrayList
					final ArrayList<SpeciesTableBean> objTableList = objSpeciesTableBL.List(obj);
					objObjectList.clear();
					for (SpeciesTableBean objBean : objTableList) 
					{
						objObjectList.add(objBean);
					}
					final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("Species");
					dialog.setSingleChoiceItems(
							Utils.convertArrListToArray(objObjectList, "getTableName"),
							Utils.indexOfArray(Utils.convertArrListToArray(objObjectList, "getTableName"),
							txtTableName.getText().toString()),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The ID and name are read from the same index of
									// objTableList, which matches the labels because objObjectList
									// was filled from it in the same order.
									btnRemove.setEnabled(true);
									SpeciesTableID = objTableList.get(which).getID();
									txtTableName.setText(objTableList.get(which).getTableName());
									dialog.dismiss();
								}
							});
					// Cancel keeps any earlier selection and the state of Remove as they were.
					dialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.create().show();
				} catch (Exception ex) {
					Log.error(getClass() + " :: Species_Remove.setOnClickListener", ex);
					ex.printStackTrace();
				}
				break;
			}
		}
		
	}
}
