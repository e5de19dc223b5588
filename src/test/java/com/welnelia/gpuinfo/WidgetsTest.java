/*
 * Checks the widget providers, boot receiver and main activity against fixed device state,
 * asserting what rendered widget views or scheduled alarms hold. setUp stages a 76 % battery at
 * 31.5 °C, storage that yields 88 GB used of 128 GB, and 6 of 8 GiB of memory in use. As a result
 * the figures 76%, 68%, 75% and 32℃ recur throughout. deliver hands an intent to a fresh receiver
 * instance with its component set, then idles the main looper; update uses it to create a widget
 * and send that widget its update.
 */
package com.welnelia.gpuinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.camera.characteristics.BatteryGaugeRenderer;

import io.flutter.plugin.common.EventChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private static final int GIB_BLOCKS = 262144; // 4096-byte blocks in 1 GiB
    /**
     * Both fields are set afresh in setUp before every test.
     */
    private Application app;
    private AppWidgetManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        // A capacity of 76 is the battery percentage the widgets show as 76%.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        // Carries only a temperature: 315 tenths is 31.5 °C. getTemperature returns 31.5, and the
        // widgets show it as 32℃.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        // The code's own example: a 110 GB data partition with 40 GB free, /system 8 GB and /dev 4 GB -> 88 GB of 128 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 110 * GIB_BLOCKS, 40 * GIB_BLOCKS, 40 * GIB_BLOCKS);
        ShadowStatFs.registerStats("/system", 8 * GIB_BLOCKS, 0, 0);
        ShadowStatFs.registerStats("/dev", 4 * GIB_BLOCKS, 0, 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 6 GiB of 8 in use gives the 75% memory figure.
        memory.totalMem = 8L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** Delivers a broadcast to a new instance of the receiver, as the system does. */
    private void deliver(Class<? extends android.content.BroadcastReceiver> receiver, Intent intent) throws Exception {
        // A new instance per delivery means nothing kept in a receiver's fields carries from one
        // broadcast to the next. setComponent changes the passed intent itself, and idling runs
        // the work the receiver queued.
        receiver.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(new ComponentName(app, receiver)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The update intent lists only the new id, which is returned so the caller can read that
     * widget's view.
     */
    private int update(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        int id = shadowOf(manager).createWidget(provider, layout);
        deliver(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return id;
    }

    /**
     * Throws if the id is absent or not a TextView, so a layout change shows up as an exception
     * here.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id Robolectric records for a drawable loaded from a resource, so icons
     * can be compared with R.drawable constants.
     */
    private static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void superWidgetShowsDeviceChipStorageBatteryAndStatus() throws Exception {
        // Manufacturer and brand are both samsung, so neither the "samsung SM-S901U" name nor the
        // brand icon shows which of the two fields is used.
        ShadowBuild.setModel("SM-S901U");
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setSystemOnChipModel("SM8450");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network gets only a Wi-Fi transport, so below Wi-Fi shows connected and
        // mobile signal shows disconnected.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // Bluetooth off and GPS on lead to the disconnect and connect icons checked further down.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        View root = shadowOf(manager).getViewFor(update(SuperWidgetMediumProvider.class, R.layout.gpu_info_widget_medium));

        // Builds the expected date from the current clock with the same pattern and the default
        // locale.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date()), text(root, R.id.widget_current_date));
        // A null SoC 0 counts as having no model.
        String cpuModel = com.welnelia.CPUIDSDK.CPUID.getInstance().config.getSoc(0) == null ? ""
            : com.welnelia.CPUIDSDK.CPUID.getInstance().config.getSoc(0).model;
        // The chip-name check runs only when the CPUID SDK reports no model, so the name comes
        // from the model-based lookup.
        if (cpuModel.isEmpty()) {
            // The model names the chip (SM-S901U -> sm8450), matched in cpu_snapdragon.json.
            assertEquals("Snapdragon 8 Gen 1", text(root, R.id.widget_soc_name));
        }
        assertEquals("Android " + Build.VERSION.RELEASE, text(root, R.id.widget_os_version));
        assertEquals("samsung SM-S901U", text(root, R.id.widget_phone_name));
        assertEquals(R.drawable.samsung, image(root, R.id.widget_brand_icon));
        // 88 GB used of 128 GB gives 88 / 128 = 68.75, and the bar shows 68 with the fraction
        // dropped.
        assertEquals("88 GB", text(root, R.id.widget_storage_text));
        assertEquals(68, ((ProgressBar) root.findViewById(R.id.widget_storage_progress)).getProgress());
        assertEquals("76%", text(root, R.id.widget_battery_percentage));
        // The gauge is drawn at runtime into a bitmap, so only the drawable's type is checked.
        assertTrue(((ImageView) root.findViewById(R.id.widget_battery_gauge_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.wifi_connect_gradiant, image(root, R.id.widget_status_wifi));
        assertEquals(R.drawable.mobile_signal_disconnect, image(root, R.id.widget_status_signal));
        assertEquals(R.drawable.bluetooth_disconnect, image(root, R.id.widget_status_bluetooth));
        assertEquals(R.drawable.location_connect_gradiant, image(root, R.id.widget_status_location));

        // If the click starts no activity, started is null and the next assertion throws.
        root.findViewById(R.id.widget_container).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void gaugeWidgetsDrawFourGaugesWithLabels() throws Exception {
        View large = shadowOf(manager).getViewFor(update(LargeWidgetProvider.class, R.layout.widget_device_size_hd));
        // Figures map to ids as follows: widget_big_cpu_temp shows battery (76%),
        // widget_ram_temp_large storage (68%), widget_core_temp_large memory (75%) and
        // widget_battery_level_large_device temperature (32℃).
        assertEquals("76%", text(large, R.id.widget_big_cpu_temp));
        assertEquals("68%", text(large, R.id.widget_ram_temp_large));
        assertEquals("75%", text(large, R.id.widget_core_temp_large));
        assertEquals("32℃", text(large, R.id.widget_battery_level_large_device));
        assertTrue(text(large, R.id.last_update_time_device).startsWith("Last updated : "));

        View horizontal = shadowOf(manager).getViewFor(update(LargeDeviceHorizontalWidgetProvider.class, R.layout.widget_large_device_horizontal));
        // Only the memory figure is checked for the horizontal layout.
        assertEquals("75%", text(horizontal, R.id.widget_core_temp_horizontal));

        View medium = shadowOf(manager).getViewFor(update(MediumDeviceWidgetProvider.class, R.layout.widget_medium_device));
        // Each of the four gauge images must hold a bitmap drawn at runtime.
        for (int gauge : new int[] {R.id.gauge_battery_view, R.id.gauge_store_view, R.id.gauge_core_view, R.id.gauge_temperature_view}) {
            assertTrue(((ImageView) medium.findViewById(gauge)).getDrawable() instanceof BitmapDrawable);
        }
        View basic = shadowOf(manager).getViewFor(update(LargeDeviceBasicWidgetProvider.class, R.layout.widget_large_device_basic));
        // The basic layout shows the battery figure under the same id.
        assertEquals("76%", text(basic, R.id.widget_big_cpu_temp));
    }

    @Test
    public void homeWidgetShowsItsFourMetrics() throws Exception {
        // The getters are called on a bare instance with no widget created; the same figures are
        // then checked on a rendered widget.
        HomeWidgetExampleProvider home = new HomeWidgetExampleProvider();
        assertEquals(76, home.getBatteryLevel(app));
        assertEquals(31.5, home.getTemperature(app), 1e-9);
        // The boolean picks the form: true gives the percentage 68, and false gives the used /
        // total text.
        assertEquals(68, home.getStorageUsage(true));
        assertEquals("88 GB / 128 GB", home.getStorageUsage(false));
        assertEquals(75, home.getMemoryUsage(app, true));

        View root = shadowOf(manager).getViewFor(update(HomeWidgetExampleProvider.class, R.layout.widget_large_device_basic));
        assertEquals("76%", text(root, R.id.widget_big_cpu_temp));
        assertEquals("68%", text(root, R.id.widget_ram_temp_large));
        assertEquals("75%", text(root, R.id.widget_core_temp_large));
        assertEquals("32℃", text(root, R.id.widget_battery_level_large_device));
    }

    @Test
    public void enablingSchedulesDisablingCancelsAndTheAlarmRefreshes() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The interval is stored as a string of seconds: "60" becomes 60_000 ms below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("INTERVAL_PREF", "60").apply();
        // Enabling this provider arms exactly one repeating alarm.
        deliver(LargeWidgetProvider.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(60_000, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("ACTION_AUTO_UPDATE", fired.getAction());

        // The alarm re-renders every widget of its provider.
        int first = shadowOf(manager).createWidget(LargeWidgetProvider.class, R.layout.widget_device_size_hd);
        int second = shadowOf(manager).createWidget(LargeWidgetProvider.class, R.layout.widget_device_size_hd);
        // deliver calls setComponent on the intent it gets, so passing a copy keeps the saved
        // intent unchanged.
        deliver(LargeWidgetProvider.class, new Intent(fired));
        for (int id : new int[] {first, second}) {
            assertEquals("76%", text(shadowOf(manager).getViewFor(id), R.id.widget_big_cpu_temp));
        }

        // Disabling cancels the alarm that enabling armed, leaving none.
        deliver(LargeWidgetProvider.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The super widget's enable arms the home alarm (and the large one with it); each alarm re-renders its
        // provider's widgets at the level of the moment. Its disable cancels the home one.
        int home = update(HomeWidgetExampleProvider.class, R.layout.widget_large_device_basic);
        deliver(SuperWidgetMediumProvider.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // Two alarms are armed, one for the home provider and one for the large provider.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The sticky battery intent is not resent, so the 21% below comes from the capacity
        // property.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 21);
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            // asSubclass throws if an alarm targets a class that is not an AppWidgetProvider.
            deliver(Class.forName(intent.getComponent().getClassName()).asSubclass(AppWidgetProvider.class), new Intent(intent));
        }
        // first and second belong to LargeWidgetProvider and home to HomeWidgetExampleProvider;
        // all three pick up the new level.
        for (int id : new int[] {home, first, second}) {
            assertEquals("21%", text(shadowOf(manager).getViewFor(id), R.id.widget_big_cpu_temp));
        }
        deliver(SuperWidgetMediumProvider.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The one alarm left after the super widget's disable is the large provider's.
        assertEquals(LargeWidgetProvider.class.getName(),
            shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void bootSchedulesHomeUpdatesOnlyWithAHomeWidget() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No widget exists yet, so boot arms no alarm.
        deliver(BootReceiver.class, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms.peekNextScheduledAlarm());

        update(HomeWidgetExampleProvider.class, R.layout.widget_large_device_basic);
        // A reboot clears every alarm; BootReceiver arms the home and large ones again.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : new ArrayList<>(alarms.getScheduledAlarms())) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(scheduled.operation);
        }
        assertNull(alarms.peekNextScheduledAlarm());
        deliver(BootReceiver.class, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With a home widget present, boot arms two alarms. The first targets
        // HomeWidgetExampleProvider and repeats every 285_000 ms (285 s); no INTERVAL_PREF is set
        // in this test.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(285_000, alarms.getScheduledAlarms().get(0).getIntervalMs());
        assertEquals(HomeWidgetExampleProvider.class.getName(),
            shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainActivityStreamsLightReadingsUntilCancelled() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // Built with no intent, unlike the tap path in AppHost.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> received = new ArrayList<>();
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override public void success(Object event) { received.add(event); }
            @Override public void error(String code, String message, Object details) {}
            @Override public void endOfStream() {}
        };
        // listen must report success before any reading is sent.
        assertTrue(activity.getFlutterEngine().getDartExecutor().listen("light.eventChannel", null, sink));
        Sensor light = sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {12.7f}).build());
        activity.getFlutterEngine().getDartExecutor().cancel("light.eventChannel", null);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {40f}).build());
        // Only the reading sent before cancel arrives, and 12.7 arrives as the whole number 12.
        // The 40 sent after cancel never reaches the sink.
        assertEquals(List.of(12), received);
    }

    @Test
    public void chipMatchPrefersAnExactIdThenTheLongestPartialOne() {
        SuperWidgetMediumProvider provider = new SuperWidgetMediumProvider();
        ChipSetModal[] chips = {
            new ChipSetModal("SM8250AC", "870"), new ChipSetModal("SM8250|kona", "865"), new ChipSetModal("MT6789", "G99")};
        // The first chip with an id that equals or is part of a name wins, so file order matters.
        assertEquals("870", provider.findMatchingChipSetModal(chips, "sm8250ac", "M2012K11AC", "").getName());
        // kona, the second id of SM8250|kona, matches through the third argument alone.
        assertEquals("865", provider.findMatchingChipSetModal(chips, "", "Phone", "kona").getName());
        // No id is part of a name, but the model is part of ids: the chip with the longest id list wins.
        assertEquals("865", provider.findMatchingChipSetModal(chips, "", "SM82", "").getName());
        // Neither Pixel nor gs201 relates to any id, so the result is null.
        assertNull(provider.findMatchingChipSetModal(chips, "", "Pixel", "gs201"));
    }

    @Test
    public void gaugeCacheKeepsTwentyBitmapsAndRecyclesTheOldest() {
        BatteryGaugeRenderer renderer = new BatteryGaugeRenderer(app);
        // The cache is static, so it is emptied first so that entries from other tests don't
        // count.
        BatteryGaugeRenderer.bitmapCache.clear();
        android.graphics.Bitmap first = renderer.getCachedBitmap(40, 0, "cyan_blue", 4f);
        // Identical arguments return the very same bitmap object, not an equal copy.
        assertTrue(first == renderer.getCachedBitmap(40, 0, "cyan_blue", 4f));
        // Twenty more progress values make 21 distinct entries, one more than the cap of 20.
        for (int progress = 1; progress <= 20; progress++) {
            assertNotNull(renderer.getCachedBitmap(40, progress, "cyan_blue", 4f));
        }
        assertEquals(20, BatteryGaugeRenderer.bitmapCache.size());
        // The first entry, the oldest, was evicted and recycled.
        assertTrue(first.isRecycled());
    }
}
