/*
 * Schedules periodic refresh broadcasts for two home-screen widget providers through AlarmManager,
 * and works out a chip identifier string for the device. The scheduling methods read an interval
 * in seconds from the default shared preferences, build a broadcast PendingIntent for each
 * provider and register it as an inexact repeating alarm. The cancel methods rebuild equal
 * PendingIntents to remove those alarms. Chip lookup runs detectSocFromModel first, which matches
 * the model string against fixed substrings, then readSocName for sysfs files, then
 * readSocProperty for system properties, with readFirstLine doing the file reads. The object keeps
 * no state of its own; the alarms and the preference are the only shared state.
 */
package app.camera.characteristics

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import app.cpuinfo.SystemPropertyReader
import com.welnelia.gpuinfo.HomeWidgetExampleProvider
import com.welnelia.gpuinfo.LargeWidgetProvider
import java.io.FileInputStream
import java.util.Locale
import java.util.Scanner

object WidgetUpdater {
    
    /**
     * Registers one repeating alarm for each widget provider, both with the same interval. Any
     * exception, such as a preference value that is not a whole number, is swallowed, and alarms
     * not yet reached stay as they were before the call.
     */
    fun scheduleHomeWidgetUpdates(context: Context) {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The preference holds seconds as a string; with the default "285" the interval
            // becomes 285 * 1000 = 285000 ms.
            val intervalString = prefs.getString("INTERVAL_PREF", "285") 
                val interval = (intervalString!!.toInt() * 1000).toLong()
            val homeAlarmIntent = homeWidgetUpdateIntent(context)
            // Cancelling first removes any alarm registered with an equal PendingIntent, so
            // calling this repeatedly keeps a single alarm per provider rather than adding more.
            alarmManager.cancel(homeAlarmIntent)
            // RTC sets the trigger in wall-clock time and does not wake a sleeping device. The
            // first trigger is now, and inexact repeating lets the system batch later triggers, so
            // the spacing is approximate.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                System.currentTimeMillis(),
                interval,
                homeAlarmIntent
            )
            // The large provider gets its own alarm. Its PendingIntent names a different component
            // class, so it does not replace the home alarm even though both use request code 0.
            val largeAlarmIntent = largeWidgetUpdateIntent(context)
            alarmManager.cancel(largeAlarmIntent)
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                System.currentTimeMillis(),
                interval,
                largeAlarmIntent
            )
        }catch (e:Exception) {
            
        }
    }
    
    /**
     * Same steps as the home scheduler, but for the large provider only. Because it also cancels
     * first, calling it after scheduleHomeWidgetUpdates still leaves one large alarm.
     */
    fun scheduleLargeWidgetUpdates(context: Context) {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intervalString = prefs.getString("INTERVAL_PREF", "285")
                val interval = (intervalString!!.toInt() * 1000).toLong()
            val alarmIntent = largeWidgetUpdateIntent(context)
            alarmManager.cancel(alarmIntent)
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                System.currentTimeMillis(),
                interval,
                alarmIntent
            )
        }catch (e:Exception) {
            
        }
    }
    
    /**
     * Unlike the schedulers, this has no try block, so a failure from the system service reaches
     * the caller. Removal works because homeWidgetUpdateIntent returns a PendingIntent equal to
     * the one that was scheduled.
     */
    fun cancelHomeWidgetAlarm(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(homeWidgetUpdateIntent(context))
    }
    
    /**
     * Mirror of cancelHomeWidgetAlarm for the large provider's alarm.
     */
    fun cancelLargeWidgetAlarm(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(largeWidgetUpdateIntent(context))
    }

    /**
     * Builds the explicit broadcast for the large provider with action ACTION_AUTO_UPDATE. Each
     * call yields an equal PendingIntent, which is what lets the cancel methods find the scheduled
     * alarm. FLAG_IMMUTABLE keeps holders of the PendingIntent from altering the wrapped Intent.
     */
    fun largeWidgetUpdateIntent(context: Context): PendingIntent {
        val updateIntent = Intent(context, LargeWidgetProvider::class.java)
        updateIntent.setAction("ACTION_AUTO_UPDATE")
        return PendingIntent.getBroadcast(
            context, 0,
            updateIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }
    
    /**
     * Same construction aimed at the home provider class; the component differs, so the two
     * PendingIntents stay distinct.
     */
    fun homeWidgetUpdateIntent(context: Context): PendingIntent {
        val updateIntent = Intent(context, HomeWidgetExampleProvider::class.java)
        updateIntent.setAction("ACTION_AUTO_UPDATE")
        return PendingIntent.getBroadcast(
            context, 0,
            updateIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }
    
    /**
     * Maps a device model string to a chip identifier by testing branches in order and returning
     * the first match, so a model containing several listed substrings gets the earliest branch.
     * Apart from the first branch, every test is a case-sensitive contains check. The returned
     * strings are not normalised: some are lowercase, some uppercase and some purely numeric. A
     * model that matches nothing falls through to readSocName.
     */
    fun detectSocFromModel(
        model: String
    ): String { 
        // Only this branch lowercases the model, so any casing of the phrase matches. Inside it,
        // pro is tested before fusion and ultra: a model containing "motorola edge 30 pro" gives
        // "sm8450", and one with none of the three words gives "sdm778g".
        return if (model.lowercase(Locale.getDefault()).contains("motorola edge 30")) {
            if(model.lowercase(Locale.getDefault()).contains("pro")) {
                "sm8450" 
            } else if (model.lowercase(Locale.getDefault()).contains("fusion") ) {
                "sm8350" 
            }else if (model.lowercase(Locale.getDefault()).contains("ultra") ) {
                "sm8475" 
            } else {
                "sdm778g"
            }
        } else if (model.contains("MOTOROLA EDGE 30 ULTRA")) {
            "sm8475"
        } else if (model.contains("CPH2487")) {
            "sm8475"
        } else if (model.contains("M2012K11AC")) {
            "sm8250ac"
        } else if (model.contains("22127RK46C")) {
            "sm8550"
        } else if (model.contains("21121210C")) {
            "sm8450"
        } else if (model.contains("V2311")) { 
                "mt6833" 
        } else if (model.contains("V2135")) { 
                "sm6225" 
        } else if (model.contains("23078PND5G")) { 
                "mt6985" 
        } else if (model.contains("SM-A528")) { 
            "sm7325"
        } else if (model.contains("21091116I") || model.contains("2201116SG")) {
            "sm6375"
        } else if (model.contains("23049PCD8G") || model.contains("23049PCD8I")) {
            "sm7475"
        } else if (model.contains("2303CRA44A") || model.contains("23030RAC7Y") || model.contains("2303ERA42L") || model.contains("2201116TI")) {
            "mt6781"
        } else if (model.contains("NE2210") || model.contains("NE2211") || model.contains("NE2213") || model.contains("NE2215") || model.contains("NE2217")) {
            "sm8475"
        } else if (model.contains("22041216C") || model.contains("22041216UC")) {
            "MT6895Z"
        } else if (model.contains("2201122C") || model.contains("2201122G") || model.contains("2201123G") || model.contains("2201123G")) {
            "sm8450"
        } else if (model.contains("CPH2491") || model.contains("V2231A")) {
            "mt6983"
        } else if (model.contains("PHB110") || model.contains("CPH2449") || model.contains("CPH2447") || model.contains("CPH2451") || model.contains("SM-F731") || model.contains("22101320") || model.contains("XQDQ62/B") || model.contains("SM-F731")) {
            "sm8550"
        } else if (model.contains("22041216I")) {
            "MT6895Z"
        }  else if (model.contains("22122RK93C") || model.contains("V2238") || model.contains("I2214") || model.contains("2306EPN60G")) {
            "mt6896"
        } else if (model.contains("2201116TG") || model.contains("RMX3241") || model.contains("SM-M526B") ||  model.contains("2203129G") || model.contains("RMX3363") || model.contains("RMX3360") || model.contains("22101320G") || model.contains("22101320I")) {
            "sdm778g"
        } else if (model.contains("LGE-NX9") || model.contains("LGE-N49B") || model.contains("LGE-N19B") || model.contains("LGE-AN10") || model.contains("GBD-NX9") ) {
            "sm8450"
        } else if (model.contains("PIXEL 6") || model.contains("PIXEL 6 PRO") || model.contains( "PIXEL 6A") ) {
            "tensor"
        } else if (model.contains("PIXEL 7") || model.contains("PIXEL 7A") || model.contains( "PIXEL 7 PRO") ) {
            "gs201"
        } else if (model.contains("PIXEL 8") || model.contains("PIXEL 8A") || model.contains( "PIXEL 8 PRO") ) {
            "tensor g3" 
        } else if (model.contains("RMX3241") || model.contains("21091116AI") || model.contains("21091116AI") || model.contains("SM-A226") || model.contains("SC-56B") || model.contains("SM-A146P") || model.contains("M2103K19") || model.contains("MZB0BRZIN") || model.contains("22041219PI")) {
            "mt6833"
        } else if (model.contains("SM-A146B") || model.contains("SM-A146P/DS") || model.contains("SM-A146U") || model.contains("SM-A146U1") || model.contains("SM-A146U1/DS") || model.contains("SM-A146W") || model.contains("SM-A146P/N") || model.contains("SM-A146P/DSN") || model.contains("SM-S146VL") || model.contains("SM-A146M")) {
            "8535"
        } else if (model.contains("RMX3780")) {
            "mt6835"
        } else if (model.contains("I2201") || model.contains("V2232A") || model.contains("I2217") ) {
            "sm8475"
        } else if (model.contains("SM-A207F") || model.contains("SM-A207M") || model.contains("SM-A2070") || model.contains("CPH1805")) {
            "sdm450"
        } else if (model.contains("M2102J20SG") || model.contains("M2102J20SI") ) {
            "sdm860P"
        } else if (model.contains("RMX3231") || model.contains("SM-A032")  ) {
            "uis8581a"
        } else if (model.contains("RMX3501") || model.contains("RMX3760") || model.contains("RMX3624") || model.contains("RMX3506")  ) {
            "ums9230h"
        } else if (model.contains("RMX3690")  ) {
            "0xd05"
        } else if (model.contains("RMX3085")) {
            "MT6785"
        } else if (model.contains("RMX3151")) {
            "MT6781"
        } else if (model.contains("CPH2531")) {
            "mt6877v"
        } else if (model.contains("CPH2207")) {
            "sm8250"
        } else if (model.contains("RMX3388")) {
            "MT6895Z"
        } else if (model.contains("M1903F11I")) {
            "sm8150"
        } else if (model.contains("SM-S916")) {
            "sm8550"
        } else if (model.contains("MOTO G200 5G")) {
            "sm8350ac"
        } else if (model.contains("moto g82 5G")) {
            "sm6375"
        } else if (model.contains("INFINIX") && (model.contains("X659B") || model.contains("PR652B") || model.contains("X658E") || model.contains("PR652C") || model.contains("X658B"))) {
            "mt6769"
        } else if (model.contains("INFINIX X6831") ||   model.contains("TECNO KI7") || model.contains("INFINIX X6812")) {
            "mt6769H"
        } else if (model.contains("INFINIX X6710") || model.contains("INFINIX X6739")) {
            "MT6893Z_T/CZA"
        } else if (model.contains("INFINIX X6826") || model.contains("TECNO CK6N") || model.contains("INFINIX X689")) {
            "mt6769Z"
        
         } else if (model.contains("X6731") || model.contains("21061110AG")) {
            "mt6891"
        } else if (model.contains("RMX3370") || model.contains("RMX3706") || model.contains("SM-F721") || model.contains("23013PC75")) {
            "sm8475"
        } else if (model.contains("RMX3263") || model.contains("RMX3261"))       {
            "ums512"
        } else if (model.contains("SM-A736B"))     {
            "sm7325"	   
        } else if (model.contains("KG5k") || model.contains("KG5j") || model.contains("KG5n") || model.contains("X669") || model.contains("X669C") || model.contains("X669D") || model.contains("moto e20")    ) {
            "ums9230"	
        } else if (model.contains("SM-S901")){
            // Within this prefix, only the variant ending in B gives "9925"; any other, such as
            // "SM-S901U", gives "sm8450".
            if (model.contains("SM-S901B"))     {
                "9925"	   
            } else {
                "sm8450"	
            }
        } else if (model.contains("SM-S908")){
            // Same split for this prefix: the B variant gives "9925", and every other variant
            // gives "sm8450".
            if (model.contains("SM-S908B"))     {
                "9925"	   
            } else {
                "sm8450"	
            }
        } else if (model.contains("SM-G990") || model.contains("SM-G998") || model.contains("SM-G996") || model.contains("SM-G991")){
            // Same kind of split across four prefixes: the four listed variants give "2100", and
            // any other model with one of the prefixes gives "sm8350".
            if(model.contains("SM-G990E") || model.contains("SM-G998B") || model.contains("SM-G996B") || model.contains("SM-G991B") ) 
            {
                "2100"	
            } else {
                "sm8350"	
            }
        } else if (model.contains("SM-A346E") || model.contains("SM-A346B") || model.contains("SM-A346B/DS") || model.contains("SM-A346B/DSN") || model.contains("SM-A346E/DS") || model.contains("SM-A346E/DSN") || model.contains("SM-A346M") || model.contains("SM-A346M/N") || model.contains("SM-A346M/DSN") || model.contains("SM-A3460")   ) {
            "mt6877v"
        } else if (model.contains("SM-S918") || model.contains("RMX3370") || model.contains("SM-F721") || model.contains("23013PC75")){
            "sm8550"	
        } else if (model.contains("SM-A125F/DSN") || model.contains("SM-A125F/DS") || model.contains("SM-A125F") || model.contains("SM-A125M") || model.contains("SM-A125U") || model.contains("SM-A125U1") || model.contains("SM-A125N") || model.contains("SM-A125W")){
            "mt6765"	
        } else if (model.contains("SM-A127F/DSN") || model.contains("SM-A127F/DS") || model.contains("SM-A127F") || model.contains("SM-A127M") || model.contains("SM-A127U") || model.contains("SM-A127F") || model.contains("SM-A127F/DS")){
            "850"	
        } else if (model.contains("SM-A245F") || model.contains("SM-A245F/DS") || model.contains("SM-A245F/DSN") || model.contains("SM-A245M") || model.contains("SM-A245M/DS") || model.contains("SM-A245N") || model.contains("X6833B") || model.contains("X6716B")  || model.contains("V2237")){
            "mt6789"	
        } else if (model.contains("INFINIX") && (model.contains("X678B") || model.contains("X6833B") || model.contains("X6716B") || model.contains("X6716B"))){
            "mt6789"	
        } else {
            // No substring matched, so the identifier comes from the device itself instead of from
            // the model name.
            readSocName()
        }
        }
    
    /**
     * Looks up the chip name in sysfs first and in system properties second, returning "" when
     * neither yields one. The machine file wins only when it names a chip in one of three prefix
     * families; otherwise the numeric soc_id file is mapped through a short table. Any throwable,
     * including a missing file, jumps to the catch, which still tries the properties.
     */
    fun readSocName(): String {
        val propertySoc: String?
        try {
            val machine = readFirstLine("/sys/bus/soc/devices/soc0/machine")
            if (machine != "" && machine.isNotEmpty()) {
                // Lowercased with Locale.US so the prefix tests do not depend on the device
                // language; for example, a machine value of "SM8450" returns "sm8450".
                val lowered = machine.lowercase(Locale.US)
                if (lowered.startsWith("msm") || lowered.startsWith("sdm") || lowered.startsWith("sm")) {
                    return lowered
                }
            }
            // Reached when the machine file is empty or names something else. An id outside the
            // table falls through to the property lookup.
            val socId = readFirstLine("/sys/bus/soc/devices/soc0/soc_id")
        if (socId != "" ) {
            when (socId) {
                "239" -> {
                               return "msm8939"
                           }

                "457" -> {
                               return "sm8450"
                           }


                "454" -> {
                               return "sm4350"
                           }

                "415" -> {
                               return "sm8350"
                           }

                "506" -> {
                               return "sm7450"
                           }

                "475" -> {
                               return "sm7325"
                           }

                "515" -> {
                               return "sm7325lte"
                           }

                "507" -> {
                               return "sm6375"
                           }
            }
        }
            // Results from this path come back uppercased by readSocProperty, unlike the lowercase
            // names above, so callers can see both casings.
            propertySoc = readSocProperty()
        } catch (e: Throwable) {
            // A failed file read does not end the lookup; the properties are still tried, and ""
            // is the final fallback.
            val fallback = readSocProperty()
            if (fallback != null) {
                return fallback
            }
            return ""
        }
        if (propertySoc != null) {
            return propertySoc
        }
        return ""
    }
    
    /**
     * Reads the SoC name from system properties, trying fallback properties when
     * the first ones are empty. Returns it trimmed and uppercased, or null on failure.
     */
    fun readSocProperty(): String? {
        try {
            // Sources are tried in order, moving to the next only while the value is null or
            // empty. The test uses the untrimmed value, so a whitespace-only result stops the
            // fallback.
            var soc: String? =  SystemPropertyReader.readSocModel()
            if (soc == null || soc.isEmpty()) {
                soc = SystemPropertyReader.readBoardPlatform()
            }
            if (soc == null || soc.isEmpty()) {
                soc = SystemPropertyReader.readHardwareName()
            }

            if (soc != null) {
                if (soc.length > 0) {
                    // Strips characters at or below the space character from both ends, the same
                    // rule String.trim uses. start advances over leading ones until a kept
                    // character is found, then end moves back over trailing ones. Example: "
                    // sm8450\n" gives start 2 and end 7, so subSequence(2, 8) is "sm8450", which
                    // becomes "SM8450".
                    var trimmed: CharSequence = soc
                    var start = 0
                    var end = soc.length - 1
                    var startedCut = false
                    while (start <= end) {
                        val ch: Char = (if ((!startedCut)) trimmed[start] else trimmed[end])
                        val chCutable = ch <= ' '
                        if (!startedCut) {
                            if (!chCutable) {
                                startedCut = true
                            } else {
                                start++
                            }
                        } else {
                            if (!chCutable) {
                                break
                            }
                            end--
                        }
                    }
                    // For an all-whitespace value, start ends at the length and end at length
                    // minus one, so the result is an empty string.
                    trimmed = trimmed.subSequence(start, end + 1)

                    // Uppercasing uses the default locale, so the exact letters can depend on the
                    // device language.
                    soc = trimmed.toString().uppercase(Locale.getDefault())
                }
                // Returns "" rather than null when all three sources gave an empty string.
                return soc
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * Returns the first line of the file, or "" when the file has no lines, the line is empty or
     * reading it throws. The stream is opened outside any try, so a missing or unreadable path
     * throws to the caller; readSocName relies on its own catch for that.
     */
    fun readFirstLine(path: String): String {
        
        val scanner = Scanner(FileInputStream(path))
        if (scanner.hasNextLine()) {
            try {
                val line = scanner.nextLine()
                return if (line != null && line.length > 0) {
                    line
                } else ""
            } catch (e: Throwable) {
            } finally {
                // Closing the Scanner also closes the underlying FileInputStream. This finally
                // block and the else branch close it on both paths once it has been opened.
                scanner.close()
            }
        } else {
            scanner.close()
        }
        return ""
    }
}
