/*
 * Hosts the native library and gives it plain methods to call for Android services. onCreate sets
 * the static me field, checks the screen, reads the manifest orientation, wakes optional modules
 * found by reflection and then loads the native library. Requests that need another activity
 * (barcode scan, photo capture, photo picking) return at once. onActivityResult later fills the
 * fields for that feature and raises a signal flag, which the native side polls as 1 or 0. The
 * class also schedules one timer alert through AlarmManager and keeps HTTP fetchers in a map keyed
 * by ids from a counter that only grows. It reads /proc files and wraps AES encryption as well.
 */
package android.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import net.gorry.barcode.scanner.BarcodeScanActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MyNativeActivity extends NativeActivity {
	/**
	 * Set true in onStart and false in onStop, so it tells whether the activity is between those
	 * two callbacks. It is static so it can be read without an instance.
	 */
	private static boolean mIsForeground = false;

	/**
	 * Base name of the native library. onCreate tries "main-neon" first when the CPU reports neon,
	 * then "main".
	 */
	private static final String LIBNAME = "main";
	private static final String TAG = "MyNativeActivity";
	
	private static final boolean RELEASE = true;

	private static final boolean V = false;
	private static final boolean VV = false;
	private static final boolean D = false;
	private static final boolean I = false;

	/**
	 * Assigned near the start of onCreate. The timer, notification and network methods reach
	 * services and preferences through it, so they need onCreate to have run at least once.
	 */
	static Activity me;

	public static boolean isForeground() {
		return mIsForeground;
	}

	/**
	 * Implemented in the native library and called once from onCreate, right after onNativeSample,
	 * when the library has loaded.
	 */
	public static native void onActivityCreated();

	public static native void onNativeSample();

	// returns "File(line): method()" of the calling method
	static private String describeCaller() {
		// Index 0 is describeCaller itself, so the search starts at 1, its caller. Frames whose
		// method names contain '$' are skipped until a plain name is found.
		StackTraceElement[] elements = new Exception().getStackTrace();
		int ix = 1;
		while (elements[ix].getMethodName().contains("$"))
			ix++;
		return elements[ix].getFileName() + "(" + elements[ix].getLineNumber()
				+ "): " + elements[ix].getMethodName() + "()";
	}

	/**
	 * Gives the Pictures/<package name> folder under external storage and creates it if needed. If
	 * either the storage root or the folder cannot be written, it returns an empty string, and the
	 * path built from it then starts with "/".
	 */
	private String PsGetAppPhotoStoragePath() {

		File baseDir = null;
		File mediaStorageDir = null;
		String mediaStoragePath = "";

		baseDir = Environment.getExternalStorageDirectory();
		if (baseDir.canWrite())
			mediaStorageDir = new File(baseDir.getPath() + "/Pictures/"
					+ getPackageName());

		if (mediaStorageDir != null) {
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
			if (mediaStorageDir.canWrite()) {
				mediaStoragePath = mediaStorageDir.getPath();
			}
		}

		return mediaStoragePath;
	}

	/**
	 * Time the current photo was taken, set by PsPhotoCreateImagePath. PsPhotoRecordContentUri
	 * reuses it as DATE_TAKEN, so the file name and the media record refer to the same moment.
	 */
	private long mPsPhotoDateMs;

	private String PsPhotoCreateImagePath() {

		mPsPhotoDateMs = System.currentTimeMillis();
		Date photoDate = new Date(mPsPhotoDateMs);

		String mediaFilePath = "";
		// The name has one-second resolution in the default time zone. Two sessions started within
		// the same second get the same path, and the second shot replaces the first file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String fileName = "photo_" + sdf.format(photoDate) + ".jpg";

		String verifiedPath = PsGetAppPhotoStoragePath();
		mediaFilePath = verifiedPath + "/" + fileName;

		return mediaFilePath;
	}

	/**
	 * Registers the captured JPEG with the media store under the external images URI so gallery
	 * apps can list it. Title and display name are both the bare file name, and SIZE is filled
	 * only if the file already exists. The returned row URI is ignored by its only caller.
	 */
	private Uri PsPhotoRecordContentUri(String photoImagePath) {

		File photo = new File(photoImagePath);

		String imageTitle = photo.getName();
		String imageFileName = photo.getName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.TITLE, imageTitle);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFileName);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATA, photoImagePath);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, mPsPhotoDateMs);
		if (photo.exists()) {
			values.put(MediaStore.Images.ImageColumns.SIZE, photo.length());
		}

		return getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	// //////////////////////////////////////////////////////////////
	// Barcode Verbose Verbose-Detail Debug Information
	// //////////////////////////////////////////////////////////////

	private static final boolean BcBV = false;
	private static final boolean BcBVV = false;
	private static final boolean BcBD = false;
	private static final boolean BcBI = false;

	// //////////////////////////////////////////////////////////////
	// Barcode Scanner
	// //////////////////////////////////////////////////////////////

	private static final int ACTIVITY_LIBZXING_SCANNER   = 1;
	
	/**
	 * Cleared when a scan session starts. It is set when a result arrives or when
	 * BcBarCodeScanEndSession is called, and native code polls it through BcBarCodeScanGetSignal.
	 */
	private boolean    BcBScanSignal;
	/**
	 * True when the scanner came back without RESULT_OK or without extras.
	 */
	private boolean    BcBScanCanceled;
	/**
	 * Text of the scanner's "barcode" extra. It is reset to null when a session starts and filled
	 * only on success.
	 */
	private String     BcBScanData;
	private int        BcBScanFormat;
	
	/**
	 * Always reports 1; no device or camera check is made.
	 */
	public int BcBarCodeScanIsAvailable()    
    {
        int availability = 1;
        
		return availability;
    }				
	
	/**
	 * Resets the flags and data, then starts the scanner activity and returns 0 at once. Overlay
	 * texts are looked up by resource name at run time. getIdentifier gives 0 when the app has no
	 * such string, and the matching extra is then left out of the intent.
	 */
	public int BcBarCodeScanStartSession(int format)
	{
		BcBScanFormat = format;
		BcBScanSignal   = false;

		Intent intent = new Intent(me, BarcodeScanActivity.class);
		
		BcBScanCanceled = false;
		BcBScanData = null;

		String instruction = null;
		int strID = getResources().getIdentifier("text_libzxing_overlay_instruction", "string", getPackageName());
		if (strID != 0) {
			instruction = getString(strID);
		}

		String cancelButton = null;
		strID = getResources().getIdentifier("text_libzxing_overlay_cancel_button", "string", getPackageName());
		if (strID != 0) {
			cancelButton = getString(strID);
		}

		String macroButton = null;
		strID = getResources().getIdentifier("text_libzxing_overlay_macro_button", "string", getPackageName());
		if (strID != 0) {
			macroButton = getString(strID);
		}

		intent.putExtra("Format", format);
		if (instruction   != null) intent.putExtra("InstructionText",   instruction);
		if (cancelButton  != null) intent.putExtra("CancelButtonText",  cancelButton);
		if (macroButton   != null) intent.putExtra("MacroButtonText",   macroButton);

		// The request code ties the reply to the scanner case in onActivityResult, which sets the
		// data and flags.
		startActivityForResult(intent, ACTIVITY_LIBZXING_SCANNER);
		
		return 0;
		
	}

	/**
	 * Only raises the signal; the scanner activity stays open. A result arriving later still
	 * overwrites the data and the cancel flag.
	 */
	public int BcBarCodeScanEndSession()
	{
		BcBScanSignal   = true;
		
		return 0;
	}
	
    public int BcBarCodeScanGetSignal()
    {
    	return BcBScanSignal ? 1 : 0;
    }
    
    public int BcBarCodeScanIsCanceled()
    {
    	return BcBScanCanceled ? 1 : 0;
    }

    public String BcBarCodeScanGetData()
    {
    	return BcBScanData;
    }

	// //////////////////////////////////////////////////////////////
	// Push Notification: Local Notification
	// //////////////////////////////////////////////////////////////
	
    private static final boolean NtfV = false;
    private static final boolean NtfVV = false;
    private static final boolean NtfD = false;
    private static final boolean NtfI = false;

	/**
	 * Sets a one-shot RTC_WAKEUP alarm at fireTime, in milliseconds since the epoch, that
	 * broadcasts to TimerAlertReceiver with the message and action extras. The same receiver and
	 * request code 0 are used with FLAG_CANCEL_CURRENT, so each call replaces the alert pending
	 * before and at most one is pending. The values are also committed to the "TimerAlert"
	 * preferences. It always returns 0.
	 */
	public int NtfSetTimerAlertByTime(long fireTime, String message, String action) {
		int resultCode = 0; // 0=success

		Intent intent = new Intent(this, TimerAlertReceiver.class);
		intent.putExtra("message", message);
		intent.putExtra("action", action);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime, sender);

    	SharedPreferences pref = MyNativeActivity.me.getSharedPreferences("TimerAlert", MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putLong("FireTime", fireTime);
    	editor.putString("Message", message);
    	editor.putString("Action",  action );
    	editor.commit();
    	
		return resultCode;
	}

	public int NtfClearTimerAlert() {
		int resultCode = 0; // 0=success

    	Intent intent = new Intent(getApplicationContext(), TimerAlertReceiver.class);
    	// PendingIntent matching ignores extras, so this bare intent with request code 0 matches
    	// the one NtfSetTimerAlertByTime created and cancels it. The stored preferences are then
    	// reset, with FireTime set to 0. onCreate and onRestart both call this.
    	PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
    	AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    	alarmManager.cancel(sender);

    	SharedPreferences pref = MyNativeActivity.me.getSharedPreferences("TimerAlert", MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putLong("FireTime", 0);
    	editor.putString("Message", null);
    	editor.putString("Action",  null);
    	editor.commit();
    	
		return resultCode;
	}

	public int NtfClearNotification() {
		int resultCode = 0; // 0=success

		// Removes every notification this app has posted, whoever posted it.
		NotificationManager notificationManager = (NotificationManager) MyNativeActivity.me.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		return resultCode;
	}

	/**
	 * Parses dateTime in the default time zone with the pattern below. On a parse failure it
	 * returns -1 and schedules nothing; otherwise it passes on the result of
	 * NtfSetTimerAlertByTime. SimpleDateFormat is lenient by default, so out-of-range fields roll
	 * over; for example, month 13 becomes January of the next year.
	 */
	public int NtfSetTimerAlertByDate(String dateTime, String message, String action) {
		int resultCode = 0; // 0=success (YYYY/MM/DD hh:mm:ss)

		long fireTime = 0;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = formatter.parse(dateTime);
			fireTime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();

			resultCode = -1;
		}

		if (resultCode >= 0) {
			resultCode = NtfSetTimerAlertByTime(fireTime, message, action);
		}

		return resultCode;
	}

	// parameter: timeSec=Second to Future Fire Time
	public int NtfSetTimerAlertBySecond(int timeSec, String message, String action) {
		// Adds timeSec to the current time, so 90 fires ninety seconds from now. A negative value
		// gives a time in the past, which AlarmManager fires right away.
		int resultCode = 0; // 0=success

		Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(System.currentTimeMillis());
	    calendar.add(Calendar.SECOND, timeSec);

		resultCode = NtfSetTimerAlertByTime(calendar.getTimeInMillis(), message, action);

		return resultCode;
	}
	
	// //////////////////////////////////////////////////////////////
	// Photo Picture Process
	// //////////////////////////////////////////////////////////////

	private static final boolean PshV = false;
	private static final boolean PshVV = false;
	private static final boolean PshD = false;
	private static final boolean PshI = false;

	/**
	 * Request codes for the photo activities, distinct from the scanner's 1. onActivityResult
	 * switches on all three.
	 */
	private static final int ACTIVITY_PHOTO_SHOOT  = 2;
	private static final int ACTIVITY_PHOTO_PICKUP = 3;

	/**
	 * When true, a successful capture is registered with the media store through
	 * PsPhotoRecordContentUri.
	 */
	private boolean    mPsPhotoSave;       // true=save
	/**
	 * Shared by shooting and picking. Starting either session clears it, and a result or an end
	 * call sets it.
	 */
	private boolean    mPsPhotoSignal;
	private boolean    mPsPhotoCanceled;
	/**
	 * For shooting it is set before the camera starts and kept even if the user cancels. For
	 * picking it is replaced only when the pick succeeds.
	 */
	private String     mPsPhotoImagePath;
	private Uri        mPsPhotoImageUri;

	/**
	 * Reports 1 whatever deviceID is.
	 */
	public int PsPhotoShootIsAvailable(int deviceID)    
    {
        int availability = 1;
        
		return availability;
    }				
	
	/**
	 * Creates the target path first and passes it as EXTRA_OUTPUT, so the camera app writes the
	 * full image to that file. The CAMERA_FACING extra is a hint that camera apps may ignore.
	 * Returns 0 at once; the outcome arrives through onActivityResult.
	 */
	public int PsPhotoShootStartSession(boolean save, boolean devFrontCamera)
	{
		mPsPhotoSave    = save;
		mPsPhotoSignal   = false;
		mPsPhotoCanceled = false;
		
		mPsPhotoImagePath = PsPhotoCreateImagePath();
		
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPsPhotoImagePath)));
		intent.putExtra("android.intent.extras.CAMERA_FACING", devFrontCamera ? 1 : 0); // 0=rear 1=front		
		startActivityForResult(intent, ACTIVITY_PHOTO_SHOOT);

		return 0;
		
	}

	/**
	 * Raises the shared signal without closing the camera app. The photo and pickup sessions end
	 * the same way.
	 */
	public int PsPhotoShootEndSession()
	{
		mPsPhotoSignal = true;

		return 0;
	}
	
    //------------------------------------------------
    //     Activity results (barcode, photo shoot, photo pickup)
    //------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// optional modules handle their own results first
		try {
			// Each optional module is looked up by class name and offered the result first. If it
			// returns true, the result is its own and processing stops. Any exception, including
			// an absent class, is swallowed and the next module is tried. The chain's order
			// decides which module gets to claim a request code first, and every module comes
			// before the switch below.
			Class<?> cls = Class.forName("net.gorry.gamecenter.GameCenterManager");
			Method mth = cls.getMethod("GgcOnActivityResult", int.class, int.class, Intent.class );
			if ((Boolean) mth.invoke(null, requestCode, resultCode, intent)) return;
		} catch(Exception e) {
		}
		try {
			Class<?> cls = Class.forName("net.gorry.iab.IabManager");
			Method mth = cls.getMethod("IabOnActivityResult", int.class, int.class, Intent.class );
			if ((Boolean) mth.invoke(null, requestCode, resultCode, intent)) return;
		} catch(Exception e) {
		}
		try {
			Class<?> cls = Class.forName("net.gorry.cloud.CloudManager");
			Method mth = cls.getMethod("GdcOnActivityResult", int.class, int.class, Intent.class );
			if ((Boolean) mth.invoke(null, requestCode, resultCode, intent)) return;
		} catch(Exception e) {
		}
		try {
			Class<?> cls = Class.forName("net.gorry.playhaven.PlayHavenManager");
			Method mth = cls.getMethod("PlhOnActivityResult", int.class, int.class, Intent.class );
			if ((Boolean) mth.invoke(null, requestCode, resultCode, intent)) return;
		} catch(Exception e) {
		}
		try {
			Class<?> cls = Class.forName("net.gorry.tweet.TweetManager");
			Method mth = cls.getMethod("TwtOnActivityResult", int.class, int.class, Intent.class );
			if ((Boolean) mth.invoke(null, requestCode, resultCode, intent)) return;
		} catch(Exception e) {
		}

		// Only request codes 1 to 3 are handled here; any other code falls to default and changes
		// nothing.
		switch (requestCode) {
			case ACTIVITY_LIBZXING_SCANNER:
				// A scan counts as successful only with RESULT_OK and non-null extras. The inner
				// break skips the cancel lines, so either kind of failure reaches them.
				if( resultCode == RESULT_OK ) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						BcBScanData = extras.getString("barcode");
						BcBScanSignal = true;
						break;
					}
				}
				BcBScanCanceled = true;
				BcBScanSignal = true;
				break;

			case ACTIVITY_PHOTO_SHOOT: 
				// The camera app has written the file at mPsPhotoImagePath by now. Saving only
				// adds the media-store record; the file exists either way.
				if( resultCode == RESULT_OK ) {
					if (mPsPhotoSave) {
						PsPhotoRecordContentUri(mPsPhotoImagePath);
					}
					
					mPsPhotoSignal = true;
				} else {
					mPsPhotoCanceled = true;
					mPsPhotoSignal = true;
				}
				break;

			case ACTIVITY_PHOTO_PICKUP:
				if( resultCode == RESULT_OK ) {
					// The picker answers either with a content: URI or with another URI. A
					// content: URI is resolved through the media store to the file path in its
					// DATA column. For any other URI its path part is used directly.
					if (intent.getDataString().indexOf("content:") == 0) {
						Uri selectedImage = intent.getData();
			            Cursor cursor = getContentResolver().query(selectedImage,
			                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			            cursor.moveToPosition(0);
			            mPsPhotoImagePath = cursor.getString(0);
			            cursor.close();
					} else {
						mPsPhotoImagePath = intent.getData().getPath();
					}
					mPsPhotoSignal = true;
				} else {
					mPsPhotoCanceled = true;
					mPsPhotoSignal = true;
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Reports 1 once a shot or pick has finished or its session was ended.
	 */
	public int PsPhotoGetSignal()
    {
    	return mPsPhotoSignal ? 1 : 0;
    }
    
    public int PsPhotoIsCanceled()
    {
    	return mPsPhotoCanceled ? 1 : 0;
    }

    /**
     * For shooting, the planned output path, available even before the camera returns. For
     * picking, the chosen file's path after a successful result; until then it is the previous
     * value.
     */
    public String PsPhotoGetImagePath()
    {
    	return mPsPhotoImagePath;
    }
    
	public int PsPhotoFlushPictureData()
	{
    	return 0;
	}
	
	/**
	 * Always reports 1; no check is made for an app that can pick images.
	 */
	public int PsPhotoPickupIsAvailable()    
    {
        int availability = 1; 
        
		return availability;
    }				
	
	/**
	 * Clears both flags but leaves mPsPhotoImagePath at its previous value until a pick succeeds.
	 */
	public int PsPhotoPickupStartSession()
	{
		mPsPhotoSignal   = false;
		mPsPhotoCanceled = false;
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		
		startActivityForResult(intent, ACTIVITY_PHOTO_PICKUP);

		return 0;
	}

	public int PsPhotoPickupEndSession()
	{
		mPsPhotoSignal = true;

		return 0;
	}
		
	// //////////////////////////////////////////////////////////////
	// define Member Variables
	// //////////////////////////////////////////////////////////////

	private String  mObbFile; // ExpansionFile

	/**
	 * Orientation from the current configuration. onCreate may override it with the one required
	 * by the manifest meta-data.
	 */
	private int     mOrientation;
	/**
	 * Display rotation as a Surface.ROTATION value from 0 to 3. onCreate shifts it to agree with
	 * mOrientation, and setOrientation maps it to a requested orientation.
	 */
	private int     mRotation;
	/**
	 * Rotation as the display reported it, before onCreate's adjustment.
	 */
	private int     mRotationOriginal;
	
	// /proc/meminfo entries (name -> size in kB)
	private HashMap<String, Integer> mProcMemInfoMap = new HashMap<String, Integer>();
	/**
	 * Collects bytes from inOutIndex[0] up to the first ':' or zero byte, drops spaces and leaves
	 * the index on the stop byte. From "MemTotal:  1024 kB" it returns "MemTotal" with the index
	 * on ':'. Each byte becomes its own one-character string, which suits the ASCII text of
	 * /proc/meminfo.
	 */
	private String getProcMemInfoName(byte[] buffer, int[] inOutIndex){
		String strName = "";
		int index = inOutIndex[0];
		while(index < buffer.length){
			if(buffer[index] == 0x00 || buffer[index] == ':'){
				break;
			}else{
				// String Name
				if(buffer[index] != ' '){
					strName += new String(new byte[]{buffer[index]});
				}
			}
			++index;
		}
		inOutIndex[0] = index;
		return strName;
	}
	/**
	 * Skips ':' and spaces, collects digits and stops at the first other byte, such as the 'k' of
	 * "kB". From ":  1024 kB" it returns 1024 and leaves the index on 'k'. No digits gives 0, and
	 * values above Integer.MAX_VALUE are clamped to it.
	 */
	private int getProcMemInfoSize(byte[] buffer, int[] inOutIndex){
		String strDigit = "";
		int index = inOutIndex[0];
		while(index < buffer.length){
			if('0' <= buffer[index] && buffer[index] <= '9'){
				String t = new String(new byte[]{buffer[index]});
				strDigit += t;
			}else if(buffer[index] == ':' || buffer[index] == ' '){
				// skip separator
			}else{
				break;
			}
			++index;
		}
		inOutIndex[0] = index;
		return strDigit.length()==0?0:(int)Math.min(Long.parseLong(strDigit), Integer.MAX_VALUE);
	}
	/**
	 * Rebuilds mProcMemInfoMap from scratch on each call. Only one read of at most 1024 bytes is
	 * parsed, so entries past that point in a longer file are absent. A failure to open or read
	 * the file leaves the map empty.
	 */
	private void parseProcMemInfo() {
		mProcMemInfoMap.clear();
		byte[] buf = new byte[1024];
		try {
			FileInputStream fis = new FileInputStream("/proc/meminfo");
			int len = fis.read(buf);
			fis.close();

			int[] inOutIndex = new int[1];
			int iter = 0;
			// Each pass parses one "Name: value kB" line, stores it if the name is not empty, and
			// moves past the next newline. The unused tail of buf is zero bytes, which stop both
			// helpers and the newline scan.
			while (iter < len) {
				inOutIndex[0] = iter;

				// get name
				String strName = getProcMemInfoName(buf, inOutIndex);
				int nSize = getProcMemInfoSize(buf, inOutIndex);

				int index = inOutIndex[0];
				if(strName.length() > 0){
					// A name that appears twice keeps the later value.
					mProcMemInfoMap.put(strName, nSize);
				}

				// get next line
				while (index < buf.length) {
					byte cChar = buf[index];
					++index;
					if (cChar == 0x00 || cChar == '\n') {
						// end of file or find new line
						break;
					}
				}
				iter = index;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads /proc/meminfo on every call and returns MemTotal in kB. If either key checked below
	 * is missing, it logs a warning and returns 0.
	 */
	public int getTotalMemoryKB() { // MemTotal
		int totalMemKB = 0;
		parseProcMemInfo();
		final HashMap<String, Integer> memMap = mProcMemInfoMap;

		if (memMap.containsKey("MemTotal") && memMap.containsKey("Mapped")) {
			totalMemKB = memMap.get("MemTotal");
		} else {
			Log.w(TAG, describeCaller() + ": " + "cannot calculate total memory");
		}
		return totalMemKB;
	}

	/**
	 * Computed as MemTotal minus Cached minus Active, so 2000000, 500000 and 700000 kB give
	 * 800000. If any of the three keys checked below is missing, it logs a warning and returns 0.
	 */
	public int getAvailMemoryKB() { // MemTotal - Cached - Active
		int availMemKB = 0;
		parseProcMemInfo();
		final HashMap<String, Integer> memMap = mProcMemInfoMap;

		if (memMap.containsKey("MemTotal") && memMap.containsKey("Mapped") && memMap.containsKey("Active")) {
			availMemKB = memMap.get("MemTotal") - memMap.get("Cached") - memMap.get("Active");
		} else {
			Log.w(TAG, describeCaller() + ": " + "cannot calculate avail memory");
		}
		return availMemKB;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Allow disk and network access on the main thread
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
		
		super.onCreate(savedInstanceState);
		
		// Must come before the alert and notification calls below, which reach services through
		// me.
		me = this;

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// If created while the screen is off, the activity finishes and ends the whole process.
		// Nothing below runs in that case, not even the native library load.
		if (pm.isScreenOn() == false) {
			Log.w(TAG, describeCaller() + ": " + "Do not disturb!");
			finish();
			System.exit(0);
			return;
		}

		Intent intent;
		Bundle extras;

		// //////////////////////////////////////////////////////
		// get OBB(Expansion file) parameters
		// //////////////////////////////////////////////////////
		intent = getIntent();
		// The expansion file name comes only from the launching intent's "obbFile" extra. It stays
		// null if the intent has no extras.
		if (intent != null && (extras = intent.getExtras()) != null) {
			mObbFile = extras.getString("obbFile");
		}

		// ///////////////////////////////////////////////////
		// PreClose All Notification and Timer Alert
		// ///////////////////////////////////////////////////
		NtfClearTimerAlert();
		NtfClearNotification();
		
		// The returned values are ignored. These calls only fill mProcMemInfoMap and log a warning
		// when keys are missing.
		getTotalMemoryKB();
		getAvailMemoryKB();

		// ///////////////////////////////////////////////////
		// PreSetting Screen Orientation information
		// ///////////////////////////////////////////////////
		mOrientation = me.getResources().getConfiguration().orientation;
		mRotation = getRotation();
		boolean isSettingError = false;
		String deviceOrientation = null;
		// This activity's "screenOrientation" meta-data sets the required orientation. When it
		// names a landscape or portrait mode and the current configuration differs, mOrientation
		// is overridden and a warning is logged.
		try {
			PackageManager packageManager = getPackageManager();
			ActivityInfo info = packageManager.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			deviceOrientation = metaData.getString("screenOrientation");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if ( (deviceOrientation.equals("landscape") || deviceOrientation.equals("sensorLandscape")) ) {
			if (mOrientation != Configuration.ORIENTATION_LANDSCAPE) {
				mOrientation  = Configuration.ORIENTATION_LANDSCAPE;
				isSettingError = true;
			}
		} else
		if ( (deviceOrientation.equals("portrait") || deviceOrientation.equals("sensorPortrait")) ) {
			if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
				mOrientation  = Configuration.ORIENTATION_PORTRAIT;
				isSettingError = true;
			}
		}
		if (isSettingError) Log.w(TAG, describeCaller() + ": " + "Invalid Orientation!");

		// When the rotation's natural sense disagrees with mOrientation, it moves one step. In
		// landscape, 0 becomes 1 and 2 becomes 3. In portrait, 1 becomes 2 and 3 wraps to 0
		// through "& 3". setOrientation then requests the matching sensor mode.
		mRotationOriginal = mRotation;
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mRotation == Surface.ROTATION_0 || mRotation == Surface.ROTATION_180) {
				mRotation = (mRotation + 1) & 3;
			}
		} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mRotation == Surface.ROTATION_90 || mRotation == Surface.ROTATION_270) {
				mRotation = (mRotation + 1) & 3;
			}
		}
		setOrientation();
		
		// initialize optional modules when they are present
		try {
			// Each optional module found in the app gets Initialize(me). An absent one throws
			// ClassNotFoundException, which is ignored, so modules can be left out without changes
			// here.
			Class<?> cls = Class.forName("net.gorry.gamecenter.GameCenterManager");
			Method mth = cls.getMethod("Initialize", Activity.class );
			mth.invoke(null, me);
		} catch(Exception e) {
			
		}	
		
		try {
			Class<?> cls = Class.forName("net.gorry.playhaven.PlayHavenManager");
			Method mth = cls.getMethod("Initialize", Activity.class );
			mth.invoke(null, me);
		} catch(Exception e) {
			
		}
		
		try {
			Class<?> cls = Class.forName("net.gorry.cloud.CloudManager");
			Method mth = cls.getMethod("Initialize", Activity.class );
			mth.invoke(null, me);
		} catch(Exception e) {
			
		}
		
		try {
			Class<?> cls = Class.forName("net.gorry.iab.IabManager");
			Method mth = cls.getMethod("Initialize", Activity.class );
			mth.invoke(null, me);
		} catch(Exception e) {
			
		}

		try {
			Class<?> cls = Class.forName("net.gorry.tweet.TweetManager");
			Method mth = cls.getMethod("Initialize", Activity.class );
			mth.invoke(null, me);
		} catch(Exception e) {
			
		}

		// ///////////////////////////////////////////////////
		// Load Libraries (NEON build first when the CPU supports it)
		// ///////////////////////////////////////////////////

		String libName = LIBNAME;
		try {
			// On ARM, /proc/cpuinfo lists "neon" among the features when the CPU has that
			// extension. The leading space avoids matching it inside a longer word.
			int native_neon = (getCpuInfoString().contains(" neon")) ? 1 : 0 ;

			// At most two tries: "main-neon" when neon was found, then "main". A library is loaded
			// only if its .so file exists in the lib folder of the app's data directory. The first
			// one found is loaded and its entry points are called. If neither exists, an error is
			// logged and no native code runs.
			for ( int ix = 0; ix <= 1; ix++) {
				libName = LIBNAME + (native_neon != 0 ? "-neon" : "");
				File libAndroid = new File(getBaseDirectoryPath() + "/lib/lib"
						+ libName + ".so");

				if (libAndroid.isFile()) {
					// loadLibrary finds the library by name, not by the path checked above.
					System.loadLibrary(libName);
					onNativeSample();
					onActivityCreated();
					break;
				}

				if (native_neon != 0) {
					native_neon = 0;
				} else {
					Log.e(TAG, describeCaller() + ": " + "not exist ["
							+ libAndroid + "]");
					break;
				}
			}

		} catch (UnsatisfiedLinkError ev) {
			// Also reached if a native entry point is missing after loading. libName then holds
			// the name of the last library tried.
			Log.e(TAG, describeCaller() + ": " + "cannot load [lib" + libName + ".so]");
			ev.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		mIsForeground = true;
	}
	
	public String getBaseDirectoryPath() {
		// Parent of the files directory, which is the app's private data directory. The lib folder
		// checked in onCreate is looked up under it.
		String basePath = getFilesDir().getParentFile()
				.getAbsolutePath();
		return basePath;
	}

	public String getStorageDirectoryPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When present, an optional module is told SetIgnoreSignIn(false). Errors and an absent
		// module are ignored.
		try {
			Class<?> cls = Class.forName("net.gorry.gamecenter.GameCenterManager");
			Method mth = cls.getMethod("SetIgnoreSignIn", boolean.class );
			mth.invoke(null, false);
		} catch(Exception e) {
		}
		mIsForeground = false;
	}

	@Override
	public synchronized void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestart() {
		// Runs before super.onRestart. It re-applies the rotation from onCreate and clears any
		// alert and notifications that were set while the activity was stopped.
		setOrientation();

		// PreClose All Notification and Timer Alert
		NtfClearTimerAlert();
		NtfClearNotification();
		
		super.onRestart();
	}			

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// //////////////////////////////////////////////////////////////
	// Orientation Procedure
	// //////////////////////////////////////////////////////////////

	public int getRotation() {
		// A Surface.ROTATION value from 0 to 3.
		return getWindowManager().getDefaultDisplay().getRotation();
	}

	public float getDpiX() {
		// Gives the physical pixels per inch along the display's x axis. getDpiY does the same for
		// y.
		Display pDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		pDisplay.getMetrics(metrics);
		return metrics.xdpi;
	}

	public float getDpiY() {
		Display pDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		pDisplay.getMetrics(metrics);
		return metrics.ydpi;
	}

	public float getRefreshRate() {
		Display pDisplay = getWindowManager().getDefaultDisplay();
		return pDisplay.getRefreshRate();
	}

	public void setOrientation() {
		// ROTATION_0 and ROTATION_180 request sensor portrait; 90 and 270 request sensor
		// landscape. The sensor modes still let the device turn 180 degrees within the chosen
		// orientation.
		switch (mRotation)
		{
		case Surface.ROTATION_0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		case Surface.ROTATION_90:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case Surface.ROTATION_180:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		case Surface.ROTATION_270:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		}
	}

	public int getTimeZone() { // minutes
		// The raw offset leaves out daylight saving, so this is the standard offset in minutes:
		// +09:00 gives 540 and -05:00 gives -300.
		return TimeZone.getDefault().getRawOffset() / 1000 / 60;
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	public String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public String getObbFile() {
		return mObbFile;
	}
	
	// CPU information from /proc/cpuinfo
	public String getCpuInfoString(){
		// Joins every line with a trailing "\n". On any error it returns whatever was read up to
		// that point, possibly an empty string.
		String cpuInfo="";
		try {
		     BufferedReader reader = new BufferedReader( new FileReader("/proc/cpuinfo"));
		     for (;;) {
		          String line = reader.readLine();
		          if (line == null) break;
		          cpuInfo = cpuInfo + line + "\n";
		     }
		     reader.close();
		} catch(Exception e) {
		}		
		return cpuInfo;
	}
	// System Build Information
	public String getSystemString(){
		// One "KEY=value\n" line for each Build field listed below.
		String systemInfo="";
		systemInfo+=String.format("BOARD=%s\n",Build.BOARD);
		systemInfo+=String.format("BOOTLOADER=%s\n",Build.BOOTLOADER);
		systemInfo+=String.format("BRAND=%s\n",Build.BRAND);
		systemInfo+=String.format("CPU_ABI=%s\n",Build.CPU_ABI);
		systemInfo+=String.format("CPU_ABI2=%s\n",Build.CPU_ABI2);
		systemInfo+=String.format("DEVICE=%s\n",Build.DEVICE);
		systemInfo+=String.format("DISPLAY=%s\n",Build.DISPLAY);
		systemInfo+=String.format("FINGERPRINT=%s\n",Build.FINGERPRINT);
		systemInfo+=String.format("HARDWARE=%s\n",Build.HARDWARE);
		systemInfo+=String.format("HOST=%s\n",Build.HOST);
		systemInfo+=String.format("ID=%s\n",Build.ID);
		systemInfo+=String.format("MANUFACTURER=%s\n",Build.MANUFACTURER);
		systemInfo+=String.format("MODEL=%s\n",Build.MODEL);
		systemInfo+=String.format("PRODUCT=%s\n",Build.PRODUCT);
		systemInfo+=String.format("RADIO=%s\n",Build.RADIO);
		systemInfo+=String.format("TAGS=%s\n",Build.TAGS);
		systemInfo+=String.format("TIME=%s\n",Build.TIME);
		systemInfo+=String.format("TYPE=%s\n",Build.TYPE);
		systemInfo+=String.format("UNKNOWN=%s\n",Build.UNKNOWN);
		systemInfo+=String.format("USER=%s\n",Build.USER);
		systemInfo+=String.format("VERSION.CODENAME=%s\n",Build.VERSION.CODENAME);
		systemInfo+=String.format("VERSION.INCREMENTAL=%s\n",Build.VERSION.INCREMENTAL);
		systemInfo+=String.format("VERSION.RELEASE=%s\n",Build.VERSION.RELEASE);
		systemInfo+=String.format("VERSION.SDK=%s\n",Build.VERSION.SDK);
		systemInfo+=String.format("VERSION.SDK_INT=%s\n",Build.VERSION.SDK_INT);
		return systemInfo;
	}
	
	// --------------------------------------------------------------
	// network information
	// --------------------------------------------------------------
	private static final boolean NaNV = false;
	private static final boolean NaNVV = false;
	private static final boolean NaND = false;
	private static final boolean NaNI = false;

	public int NaNetworkGetReachability() {
		// Returns 0 when there is no active network or it is not connected, 1 for Wi-Fi and 2 for
		// mobile. A connected network of any other type leaves -1.
		int value = -1; // 0:NotReachable 1:ReachableViaWiFi 2:ReachableViaWWAN
		ConnectivityManager cm = (ConnectivityManager)me.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			if (!ni.isConnected()) {
				value = 0; // NotReachable
			} else {
				final String type = ni.getTypeName();
				if ( type.equalsIgnoreCase("WIFI") ) { // WiFi
					value = 1; // Reachable
				} else if ( type.equalsIgnoreCase("MOBILE") ) {
					value = 2; // WWAN
				}
			}
		} else {
			value = 0; // NotReachable
		}
		return value;
	}

	// --------------------------------------------------------------
	// HTTP / HTTPS fetching
	// --------------------------------------------------------------
	private static final boolean WwwV = false;
	private static final boolean WwwVV = false;
	private static final boolean WwwD = false;
	private static final boolean WwwI = false;

	/**
	 * Each Www method works on a fetcher made by WwwWWWCreateObject. An unknown id gives -1, null
	 * or no action, and the map is left unchanged. For a known id, the fetcher's fetch result is
	 * passed on.
	 */
	public int WwwWWWGetMethod(int id, String url)
	{
		int resultCode = -1;
		
		HttpFetcher webObject = null;
		if( WwwWWWObjectMap.containsKey(id) ) {
			webObject = WwwWWWObjectMap.get(id);
			resultCode = webObject.fetch(url);
		}
   			
    	return resultCode; // -1 if there is no such object
	}
	
	public int WwwWWWOpenBrowser(int id, String Url) {
		HttpFetcher webObject = null;
		int resultCode = -1;
		if( WwwWWWObjectMap.containsKey(id) ) {
			webObject = WwwWWWObjectMap.get(id);
			// Passes on the fetcher's openUrl result for a known id.
			resultCode = webObject.openUrl(Url); 
		}
		return resultCode;
	}

	/**
	 * Body bytes of the fetcher's last response, or null for an unknown id.
	 */
	public byte[] WwwWWWGetData(int id){
		HttpFetcher webObject = null;
		if ( WwwWWWObjectMap.containsKey(id) ) {
			webObject = WwwWWWObjectMap.get(id);
			return webObject.getBody();
		} else{
			return null;
		}
	}

	/**
	 * Header bytes of the fetcher's last response, or null for an unknown id.
	 */
	public byte[] WwwWWWGetHeader(int id){
		HttpFetcher webObject = null;
		if ( WwwWWWObjectMap.containsKey(id) ) {
			webObject = WwwWWWObjectMap.get(id);
			return webObject.getHeaders();
		} else{
			return null;
		}
	}

	public int WwwWWWReleaseObject(int id) {
		int resultCode = 0;
		HttpFetcher webObject = null;
		
		// Returns -1 for an unknown id. Otherwise the fetcher is removed from the map and then
		// reset. Since ids come from a counter that only grows, a released id stays invalid.
		if ( !WwwWWWObjectMap.containsKey(id) ) {
			resultCode = -1;
		}else{
			webObject = WwwWWWObjectMap.get(id);
			WwwWWWObjectMap.remove(id);
			webObject.reset();
			resultCode=0;
		}
		return resultCode;
	}

	public void WwwWWWSetUserAgent(int id, String userAgent) {
		HttpFetcher connection = null;
    	if ( WwwWWWObjectMap.containsKey(id) ) {
    		connection = WwwWWWObjectMap.get(id);
    		connection.setUserAgent(userAgent);
    	}
	}

	/**
	 * The value is in seconds and is handed to the fetcher as is. An unknown id is ignored.
	 */
	public void WwwWWWSetTimeoutSec(int id, int timeoutSec) {
		HttpFetcher connection = null;
    	if ( WwwWWWObjectMap.containsKey(id) ) {
    		connection = WwwWWWObjectMap.get(id);
    		connection.setTimeout(timeoutSec);
    	}

	}

	public int WwwWWWGetTimeoutSec(int id) {
		int resultCode = -1;
    	if ( WwwWWWObjectMap.containsKey(id) ) {
    		final HttpFetcher webObject = WwwWWWObjectMap.get(id);
    		// The fetcher's timeout in seconds. The method returns -1 when the id is unknown.
    		resultCode = webObject.getTimeout(); // sec
    	}
		return resultCode;
	}

	public int WwwWWWCreateObject() {
		HttpFetcher fetcher;
		// Incrementing first makes the first id 1, so 0 is never issued. The map keeps each
		// fetcher until WwwWWWReleaseObject removes it.
		WwwWWWObjectId++;
		fetcher = new HttpFetcher(this);
		WwwWWWObjectMap.put(WwwWWWObjectId, fetcher);
		return WwwWWWObjectId;
	}

	private int         WwwWWWObjectId = 0;
	private HashMap< Integer, HttpFetcher > WwwWWWObjectMap = new HashMap< Integer, HttpFetcher >();

	// --------------------------------------------------------------
	// UUID Generator
	// --------------------------------------------------------------

	public String UuidGetString() {
		// A random UUID as 36 characters, hex digits grouped by hyphens.
		return UUID.randomUUID().toString();
	}
	

	// --------------------------------------------------------------
	// URL encryption
	// --------------------------------------------------------------
	
	// AES decryption (CBC, zero IV)
	public byte[] decryptAES256(byte[] data, byte[] rawkey) {
        // Decrypts data with CBC mode, and the key size follows rawkey's length: 16, 24 or 32
        // bytes. Every failure listed below returns null. A wrong key or wrong length most often
        // ends in BadPaddingException or IllegalBlockSizeException.
        String ALGORITHM = "AES";
        String ZERO_IV   = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"; // 16 length
        String blockMode = "AES/CBC/PKCS7Padding"; 
        byte[] decrypted = null;
		try {
	        IvParameterSpec paramSpec = new IvParameterSpec(ZERO_IV.getBytes());
	        SecretKeySpec keySpec = new SecretKeySpec(rawkey, ALGORITHM);
			Cipher cipher = Cipher.getInstance(blockMode);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);
			decrypted = cipher.doFinal(data);
			
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
        	e.printStackTrace();
		}
        return decrypted;
	}
	
	// AES encryption (CBC, zero IV)
    public byte[] encryptAES256(byte[] data, byte[] rawkey) {
        // Encrypts with the same settings as decryptAES256, so its output decrypts with the same
        // key. Padding always adds at least one byte, so 20 bytes encrypt to 32 and 16 bytes also
        // to 32. Returns null on failure.
        String ALGORITHM = "AES";
        String ZERO_IV   = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"; // 16 length
        String blockMode = "AES/CBC/PKCS7Padding"; 
        byte[] encrypted = null;
		try {
	        IvParameterSpec paramSpec = new IvParameterSpec(ZERO_IV.getBytes());
	        SecretKeySpec keySpec = new SecretKeySpec(rawkey, ALGORITHM);
			Cipher cipher = Cipher.getInstance(blockMode);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, paramSpec);
			encrypted = cipher.doFinal(data);
			
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
        	e.printStackTrace();
		}
        return encrypted;
    }
    
    /**
     * Reads until read returns -1, in chunks of up to 16384 bytes, and returns every byte read. An
     * IOException passes to the caller, and the stream is not closed here.
     */
    final byte[] readInputStreamAll(InputStream in) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] buffer = new byte[16384];
    for(int len; 0 <= (len = in.read(buffer)); ) output.write(buffer, 0, len);
    return output.toByteArray();
	}
}
