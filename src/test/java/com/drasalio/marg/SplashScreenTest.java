/*
 * Checks the launcher's menu and its large-screen layouts under Robolectric. The first test
 * presses four menu buttons in turn, and after each click TestData.next asserts that the matching
 * screen was the next one started, then builds it. The second runs with the "large" qualifier and
 * builds each screen. It asserts that Utils.isTablet reports a tablet for the PDC screen and that
 * each of the other screens has the view it is looked up by.
 */
package com.drasalio.marg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.aldalia.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher's menu, and the tablet layouts. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void eachMenuButtonOpensItsScreen() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		int[] buttons = { R.id.button_take_order, R.id.button_party_outstanding, R.id.button_pdc, R.id.button_orders };
		Class<?>[] screens = { TakeNewOrder.class, PartyOsActivity.class, PDCActivty.class, ListOfAllItemsOrder.class };
		// buttons and screens are parallel arrays. Each click's intent is consumed before the next
		// click, so a wrong screen fails at its own index.
		for (int i = 0; i < buttons.length; i++) {
			splash.findViewById(buttons[i]).performClick();
			TestData.next(splash, screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletScreensLoadTheirLayouts() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertTrue(Utils.isTablet(Robolectric.buildActivity(PDCActivty.class).setup().get()));
		assertTrue(Robolectric.buildActivity(PartyOsActivity.class).setup().get()
				.findViewById(R.id.button_showOutstanding) != null);
		assertTrue(Robolectric.buildActivity(TakeNewOrder.class).setup().get()
				.findViewById(R.id.partyOrderEntry) != null);
		// TakeNewOrderQuantity is built with area and party extras, here North and Sharma Traders.
		Intent intent = new Intent().putExtra("area", "North").putExtra("party", "Sharma Traders");
		assertTrue(Robolectric.buildActivity(TakeNewOrderQuantity.class, intent).setup().get()
				.findViewById(R.id.button_view_order) != null);
	}
}
