/*
 * Opens the app on a plain list of the galleries. onCreate turns each title resource into text for
 * an ArrayAdapter, and a tap starts the gallery class at the same position through
 * ActivityLauncher.
 */
package com.drarono.Bleachwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's main screen: lists the galleries by their titles and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	/**
	 * GALLERIES and TITLES are parallel arrays: the list shows TITLES and a tap reads GALLERIES at
	 * the same position, so index i of each must name the same gallery.
	 */
	private static final Class<?>[] GALLERIES = {
		Gallery160289.class, Gallery160290.class, Gallery160292.class, Gallery160296.class, Gallery161235.class
	};
	private static final int[] TITLES = {
		R.string.Gallery160289_activity_title, R.string.Gallery160290_activity_title,
		R.string.Gallery160292_activity_title, R.string.Gallery160296_activity_title,
		R.string.Gallery161235_activity_title
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		String[] titles = new String[TITLES.length];
		for(int i = 0; i < TITLES.length; i++)
		{
			titles[i] = getString(TITLES[i]);
		}
		ListView list = (ListView) findViewById(R.id.gallery_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 3, for example, opens Gallery160296, the fourth entry.
		ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
	}
}
