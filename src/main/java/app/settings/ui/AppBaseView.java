/*
 * AboutView subclass that hides three rows of the inherited layout, found by ID, by setting them
 * to GONE so they take no space.
 */
package app.settings.ui;

import android.annotation.SuppressLint;
import android.view.View;

import app.base.res.ui.AboutView;

import com.callelin.folderserver.R;

@SuppressLint("ViewConstructor")
public class AppBaseView extends AboutView
{

public AppBaseView()
	{
	this.findViewById(R.id.appbase_ll_gp_page).setVisibility(View.GONE);
	this.findViewById(R.id.appbase_ll_youtube_channel).setVisibility(View.GONE);
	this.findViewById(R.id.appbase_ll_github).setVisibility(View.GONE);
	}

}
