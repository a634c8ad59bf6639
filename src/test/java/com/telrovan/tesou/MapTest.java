/*
 * Checks the path from a received position link to the map. The link resolves to Attente, whose
 * map button starts LaActivity with a marker, a camera position, a Street View split and a map
 * type toggle. The Geocoder shadow answers every reverse lookup with one fixed Paris address, so
 * the street, locality and country seen in Attente and on the marker come from it. openLinkThenMap
 * is the shared setup. The main-screen test relies on Attente keeping the place in the static
 * fields that MapScreenActivity reads.
 */
package com.telrovan.tesou;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest {

    /** The device's geocoder, answering for the Eiffel Tower. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setAddressLine(0, "Av. Gustave Eiffel, 75007 Paris, France");
            address.setLocality("Paris");
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    /**
     * Latitude 48.8584, longitude 2.2945 and accuracy 12, which the checks below compare exactly.
     */
    private static final String LINK = "http://locator.example/app/Attente/48.8584/2.2945/12";

    /** Opens the link as the phone does, then Attente's map button. */
    private static ActivityController<LaActivity> openLinkThenMap() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Resolving the VIEW intent checks that the manifest routes this link to Attente, not only
        // that Attente can parse it.
        assertEquals(Attente.class.getName(), packages.resolveActivity(link, 0).activityInfo.name);
        Attente attente = Robolectric.buildActivity(Attente.class, link).setup().get();
        assertEquals("Av. Gustave Eiffel", ((TextView) attente.findViewById(R.id.adresseBox)).getText().toString());
        assertEquals("12", ((TextView) attente.findViewById(R.id.txtaccu)).getText().toString());
        View map = attente.findViewById(R.id.Carte);
        // Visible only once a position was parsed; linkWithoutAPositionLeavesAttenteWaiting checks
        // the opposite case.
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        // Building LaActivity from the intent Attente started reproduces exactly what the map
        // button opens.
        return Robolectric.buildActivity(LaActivity.class, shadowOf(attente).getNextStartedActivity()).setup();
    }

    private static GoogleMap map(LaActivity screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static void assertShowsEiffelTower(LaActivity screen) {
        GoogleMap map = map(screen);
        // Exactly one marker is expected, titled with the street, with locality and country as its
        // snippet and its info window open, and the camera centred on it at zoom 15.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(48.8584, marker.getPosition().latitude, 0);
        assertEquals(2.2945, marker.getPosition().longitude, 0);
        assertEquals("Av. Gustave Eiffel", marker.getTitle());
        assertEquals("Paris, France", marker.getSnippet());
        assertTrue(marker.isInfoWindowShown());
        assertEquals(48.8584, map.getCameraTarget().latitude, 0);
        assertEquals(15, map.getCameraZoom(), 0);
    }

    @Test
    public void linkOpensAttenteWhoseMapButtonShowsThePlace() {
        ActivityController<LaActivity> controller = openLinkThenMap();
        assertShowsEiffelTower(controller.get());
        // My-location is on while the screen runs, and onPause must switch it off.
        assertTrue(map(controller.get()).isMyLocationEnabled());
        controller.pause();
        assertFalse(map(controller.get()).isMyLocationEnabled());
    }

    @Test
    public void togglesSplitTheScreenWithStreetViewAndSwitchSatellite() {
        LaActivity screen = openLinkThenMap().get();
        GoogleMap map = map(screen);
        LinearLayout.LayoutParams mapPart = (LinearLayout.LayoutParams) screen.findViewById(R.id.LinearMap).getLayoutParams();
        LinearLayout.LayoutParams streetPart = (LinearLayout.LayoutParams) screen.findViewById(R.id.LinearStreet).getLayoutParams();

        // The first click sets both parts to weight 0.5, zooms to 17 and puts the panorama on the
        // same latitude. The second click sets the map part to 0 and the street part to 1, and
        // zooms back to 15.
        screen.findViewById(R.id.toggleStreet).performClick();
        assertEquals(0.5f, mapPart.weight, 0);
        assertEquals(0.5f, streetPart.weight, 0);
        assertEquals(17, map.getCameraZoom(), 0);
        LatLng panorama = ((SupportStreetViewPanoramaFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.streetviewpanorama)).getStreetViewPanorama().getPosition();
        assertEquals(48.8584, panorama.latitude, 0);
        screen.findViewById(R.id.toggleStreet).performClick();
        assertEquals(0f, mapPart.weight, 0);
        assertEquals(1f, streetPart.weight, 0);
        assertEquals(15, map.getCameraZoom(), 0);

        // Each click flips between satellite and normal.
        screen.findViewById(R.id.toggleSatellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        screen.findViewById(R.id.toggleSatellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void mapButtonOfMainScreenShowsTheLastReceivedPlace() {
        // Run only for its side effect, so that Attente keeps the parsed place for
        // MapScreenActivity.
        openLinkThenMap();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.Btn_Map).performClick();
        Intent mapScreen = shadowOf(main).getNextStartedActivity();
        assertShowsEiffelTower(Robolectric.buildActivity(MapScreenActivity.class, mapScreen).setup().get());
    }

    @Test
    public void linkWithoutAPositionLeavesAttenteWaiting() {
        // An empty path and non-numeric coordinates must both leave the map button invisible.
        for (String link : new String[] {"http://locator.example/app/Attente/", "http://locator.example/app/Attente/here/there/12"}) {
            Attente attente = Robolectric.buildActivity(Attente.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            assertEquals(View.INVISIBLE, attente.findViewById(R.id.Carte).getVisibility());
        }
    }
}
