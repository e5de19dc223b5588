/*
 * Drives the app's widget providers, boot receiver and main activity from one test method. All
 * device state is staged first through Robolectric shadows, because the providers read it while
 * they render. Each row in WIDGETS goes through the same steps: create the widget, deliver an
 * update to that widget's own provider, run the main looper, then print and draw the view. The ids
 * map and superWidget carry widget ids from that loop to the later tap and alarm steps. Every
 * broadcast or click is followed by idling the main looper, so work queued on the main thread runs
 * before anything is read back.
 */
package com.welnelia.gpuinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.flutter.plugin.common.EventChannel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The start: plays the launcher's and the system's part for the app under Robolectric (Android's stand-in here).
 * It places the six widgets, delivers their update broadcast, prints what each shows and draws it to
 * target/host/&lt;Provider&gt;.png, opens MainActivity as the super widget's tap does and feeds it one light
 * reading, then delivers BOOT_COMPLETED, fires the alarms it sets after a battery change and prints what the
 * refreshed widgets show, then delivers the enable/disable broadcasts and prints the alarms. It asserts nothing.
 * Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Each row pairs a provider class with the layout it is created with. Rows are typed Object,
     * so row[0] is cast to a provider class and row[1] is unboxed to an int.
     * HomeWidgetExampleProvider shares the basic large layout. Row order sets the order of the
     * output and of the widget ids handed out.
     */
    private static final Object[][] WIDGETS = {
        {SuperWidgetMediumProvider.class, R.layout.gpu_info_widget_medium},
        {LargeWidgetProvider.class, R.layout.widget_device_size_hd},
        {LargeDeviceBasicWidgetProvider.class, R.layout.widget_large_device_basic},
        {LargeDeviceHorizontalWidgetProvider.class, R.layout.widget_large_device_horizontal},
        {MediumDeviceWidgetProvider.class, R.layout.widget_medium_device},
        {HomeWidgetExampleProvider.class, R.layout.widget_large_device_basic},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers a light sensor so that getDefaultSensor(TYPE_LIGHT) later returns one for the
        // injected reading.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // The device's battery: 76 %, 31.5 °C.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        // The intent is sticky, so code that asks for the last battery state gets it at once.
        // EXTRA_TEMPERATURE counts tenths of a degree, so 315 is the 31.5 °C above, which
        // WidgetsTest shows on the widgets as 32℃.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        // The device: a Galaxy S22 with 128 GB (a 110 GB data partition, 40 GB free) and 8 GB of memory, 6 GB in use.
        ShadowBuild.setModel("SM-S901U");
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setSystemOnChipModel("SM8450");
        // The arguments are block count, free blocks and available blocks, at 262144 blocks of
        // 4096 bytes per GiB. The three paths sum to 110 + 8 + 4 = 122 GiB. WidgetsTest expects
        // this setup to show 88 GB used of 128 GB, which is 128 minus the 40 free, or 68 %.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 110 * 262144, 40 * 262144, 40 * 262144);
        // Registered with zero free blocks, so every block on /system and /dev reads as used.
        ShadowStatFs.registerStats("/system", 8 * 262144, 0, 0);
        ShadowStatFs.registerStats("/dev", 4 * 262144, 0, 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8 GiB total with 2 GiB available leaves 6 GiB in use, which is the 75 % memory figure
        // WidgetsTest checks.
        memory.totalMem = 8L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The path is relative to the working directory. mkdirs returns false when the folder
        // already exists, and its result is not checked.
        File out = new File("target/host");
        out.mkdirs();

        // Stays 0 unless the SuperWidgetMediumProvider row is present; the tap step reads this id.
        int superWidget = 0;
        // Lets the alarm loop map the provider class named in a fired intent back to that
        // provider's widget id. Each class has one row, so each has one id.
        java.util.Map<Class<?>, Integer> ids = new java.util.HashMap<>();
        for (Object[] widget : WIDGETS) {
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) widget[0];
            // Creates a widget of this provider with the row's layout and returns its new id.
            int id = shadowOf(manager).createWidget(provider, (Integer) widget[1]);
            if (provider == SuperWidgetMediumProvider.class) superWidget = id;
            ids.put(provider, id);
            // The system hands the update broadcast to the widget's own provider.
            shadowOf(manager).getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            // Runs whatever the provider queued on the main thread, so the view read next holds
            // the finished update.
            shadowOf(Looper.getMainLooper()).idle();
            // This is the widget's host view after the provider's RemoteViews were applied; both
            // print and draw walk it.
            View view = shadowOf(manager).getViewFor(id);
            System.out.println("== " + provider.getSimpleName() + " (widget " + id + ")");
            print(view);
            File png = new File(out, provider.getSimpleName() + ".png");
            try (FileOutputStream stream = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect. The stream closes when the
                // try block ends.
                draw(view).compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   drawn to " + png.getPath());
        }

        // The super widget's tap opens the app.
        View container = shadowOf(manager).getViewFor(superWidget).findViewById(R.id.widget_container);
        container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the first activity intent started since the last call, or null if the click started
        // none.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("== tap on the super widget starts: " + (started == null ? "nothing" : started.getComponent()));
        // setup() takes the activity through create, start and resume using the intent the tap
        // produced.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The Dart side's part: listen on the plugin's channel.
        activity.getFlutterEngine().getDartExecutor().listen("light.eventChannel", null, new EventChannel.EventSink() {
            @Override public void success(Object event) { System.out.println("   light.eventChannel received: " + event); }
            @Override public void error(String code, String message, Object details) { System.out.println("   error " + code); }
            @Override public void endOfStream() { System.out.println("   end of stream"); }
        });
        Sensor light = sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
        System.out.println("   sensor reading: 12.7 lux");
        // Delivers a single event of value 12.7 directly to the listeners registered on the sensor
        // manager.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {12.7f}).build());

        // The system's broadcasts: boot, then a widget enabled and disabled.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The explicit component makes the broadcast reach BootReceiver alone. The idle that
        // follows lets the receiver's work finish before the alarms are printed.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(new ComponentName(app, BootReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        printAlarms("after BOOT_COMPLETED", alarms);
        // The battery drops to 21 %, then the system fires each alarm at its provider.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 21);
        System.out.println("== battery now 21 %; the alarms fire");
        // Plays the system firing each alarm. The saved PendingIntent names the target class, a
        // fresh instance of that class receives a copy of the intent, and the looper is idled
        // before the refreshed widget is read.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            Class<?> provider = Class.forName(intent.getComponent().getClassName());
            ((AppWidgetProvider) provider.getDeclaredConstructor().newInstance()).onReceive(app, new Intent(intent));
            shadowOf(Looper.getMainLooper()).idle();
            // In these layouts widget_big_cpu_temp holds the battery percentage ("76%" before the
            // change, per WidgetsTest). ids.get needs the alarm's target to be one of the WIDGETS
            // rows.
            TextView battery = shadowOf(manager).getViewFor(ids.get(provider)).findViewById(R.id.widget_big_cpu_temp);
            System.out.println("   " + provider.getSimpleName() + " shows battery " + battery.getText());
        }
        // For each of the two providers, enables and then disables, printing the scheduled alarms
        // after each step so the arming and cancelling can be compared.
        for (Class<?> provider : new Class<?>[] {SuperWidgetMediumProvider.class, LargeWidgetProvider.class}) {
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app, provider)));
            shadowOf(Looper.getMainLooper()).idle();
            printAlarms("after " + provider.getSimpleName() + " enabled", alarms);
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(new ComponentName(app, provider)));
            shadowOf(Looper.getMainLooper()).idle();
            printAlarms("after " + provider.getSimpleName() + " disabled", alarms);
        }
    }

    /**
     * Depth-first walk that prints only leaf views that have an id. TextViews, including their
     * subclasses, print their text, and ProgressBars print progress of max. Group ids and other
     * leaf types, such as ImageViews, print nothing.
     */
    private static void print(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        } else if (view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                System.out.println("   " + name + ": " + ((TextView) view).getText());
            } else if (view instanceof ProgressBar) {
                System.out.println("   " + name + ": " + ((ProgressBar) view).getProgress() + " of " + ((ProgressBar) view).getMax());
            }
        }
    }

    private static Bitmap draw(View view) {
        // Width is fixed at 360 dp converted to pixels, e.g. 720 px at density 2.0. The
        // UNSPECIFIED height spec leaves the height to the content.
        float density = view.getResources().getDisplayMetrics().density;
        int width = (int) (360 * density);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Height is kept at 1 or more because Bitmap.createBitmap rejects a zero height, which an
        // empty layout would measure.
        view.layout(0, 0, view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints an opaque dark fill first so that transparent parts of the widget show against a
        // dark background in the PNG.
        canvas.drawColor(0xFF202124);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Prints the alarm count, then each alarm's action, target class and repeat interval. Integer
     * division turns e.g. 285000 ms into 285 s.
     */
    private static void printAlarms(String when, AlarmManager alarms) {
        ShadowAlarmManager shadow = shadowOf(alarms);
        System.out.println("== alarms " + when + ": " + shadow.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadow.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            System.out.println("   " + intent.getAction() + " -> " + intent.getComponent().getShortClassName()
                + " every " + alarm.getIntervalMs() / 1000 + " s");
        }
    }
}
