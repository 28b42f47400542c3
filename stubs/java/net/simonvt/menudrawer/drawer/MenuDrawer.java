/*
 * Stand-in for the MenuDrawer library (served only as an .aar whose classes need their own R):
 * a frame whose last child is the menu, shown over the content by openMenu and hidden by
 * closeMenu. It starts closed.
 */
package net.simonvt.menudrawer.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MenuDrawer extends FrameLayout {
	private int touchMode;

	public MenuDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		closeMenu();
	}

	private View getMenu() {
		return getChildAt(getChildCount() - 1);
	}

	/**
	 * Ignored; the library's mode chooses which swipes open it.
	 */
	public void setTouchMode(int mode) {
		touchMode = mode;
	}

	public boolean isMenuVisible() {
		return getMenu().getVisibility() == View.VISIBLE;
	}

	public void openMenu() {
		getMenu().setVisibility(View.VISIBLE);
	}

	public void closeMenu() {
		getMenu().setVisibility(View.GONE);
	}
}
