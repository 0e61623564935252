/*
 * Keeps the app's login details and cached server data in one private SharedPreferences file named
 * "EOZS", as strings plus one int. Every setter opens a new editor, writes one key and applies it.
 * Every getter returns "" (or 0) when the key was never written. The password is the only value
 * that is changed on the way in and out: setLoginDetails passes it through encrypt, and
 * getLoginDetails passes it through decrypt. Both get their AES key from passwordKey, whose
 * Keystore alias is also "EOZS".
 */
package com.valsaro.www.eozimlabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class DataStorage {
	/**
	 * Opened once in the constructor. MODE_PRIVATE limits the file to this app.
	 */
	private SharedPreferences sharedPref;
	/**
	 * Every setter replaces this with a fresh editor before writing, so no setter relies on an
	 * editor left by an earlier call.
	 */
	private SharedPreferences.Editor editor;
	private ArrayList<String> appIdList = new ArrayList<String>();
	
	// Constructor
    public DataStorage(Context context){
        // The file name is fixed, so instances built from different contexts read and write the
        // same stored values.
        this.sharedPref = context.getSharedPreferences("EOZS", Context.MODE_PRIVATE);
    }
	
    /**
     * The username is stored as given. The password is stored encrypted, or as "" if encryption
     * fails, in which case the remembered password is lost. A null password throws at
     * pwd.isEmpty() inside encrypt.
     */
    public void setLoginDetails(String uname, String pwd){
        editor=sharedPref.edit();
        editor.putString("user", uname);
        editor.putString("pass", encrypt(pwd));
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting a result.
        editor.apply();
    }
    
    /**
     * Returns a map with the keys "user" and "pass". Either value is "" when nothing usable is
     * stored.
     */
    public HashMap<String, String> getLoginDetails(){
        HashMap<String, String> user=new HashMap<>();
        user.put("user", sharedPref.getString("user",""));
        user.put("pass",decrypt(sharedPref.getString("pass","")));
        return user;
    }

    // The password is kept encrypted (AES-GCM, "iv:ciphertext" in Base64) with a key that stays in the
    // device's Android Keystore; an empty password stays empty.
    private SecretKey passwordKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with a null parameter, before it can be queried.
        keyStore.load(null);
        // Reusing the existing key is what lets earlier saved passwords decrypt. A new key on
        // every call would leave them unreadable.
        if (keyStore.containsAlias("EOZS")) {
            return (SecretKey) keyStore.getKey("EOZS", null);
        }
        // The key is created inside the Keystore. Its GCM block mode and lack of padding must
        // match the "AES/GCM/NoPadding" transformation used in encrypt and decrypt, or cipher init
        // fails.
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("EOZS", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    private String encrypt(String pwd){
        // An empty password is stored as "" without encryption, and decrypt maps "" back to "".
        if (pwd.isEmpty()) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher makes a new one on each call. The same password
            // therefore gives a different stored string each time.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            // In GCM mode, doFinal returns the ciphertext with the authentication tag appended.
            byte[] sealed = cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, and the Base64 alphabet has no ':', so decrypt can
            // split on ':' and get exactly the IV and the ciphertext.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            Log.e("DataStorage", "password not kept", e);
            return "";
        }
    }

    // a password that can't be read back (kept before it was encrypted, or its key is gone) reads as none
    private String decrypt(String saved){
        // An empty stored value stands for "no password", which matches what encrypt writes for an
        // empty password or a failure.
        if (saved.isEmpty()) return "";
        try {
            // A well-formed value yields two parts. A value with no ':' yields one part, and
            // reading parts[1] then throws an index exception, which the RuntimeException catch
            // turns into "".
            String[] parts = saved.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length must match the tag produced at encryption. A wrong key or
            // altered text fails in doFinal with a GeneralSecurityException.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            Log.e("DataStorage", "saved password not readable", e);
            return "";
        }
    }
    
    /**
     * Each cached value has its own "...Status" key, written separately. Nothing in this class
     * keeps a value and its status in step.
     */
    public String getCurrentDateTime(){
        return sharedPref.getString("CurrentDateTime","");
    }
    
    public void setCurrentDateTime(String cdt){
        editor=sharedPref.edit();
        editor.putString("CurrentDateTime",cdt);
        editor.apply();
    }
    
    public String getCurrentDateTimeStatus(){
        return sharedPref.getString("CurrentDateTimeStatus","");
    }
    
    public void setCurrentDateTimeStatus(String status){
        editor=sharedPref.edit();
        editor.putString("CurrentDateTimeStatus",status);
        editor.apply();
    }
    
    public void setAllAvailableDates(String adates){
        editor=sharedPref.edit();
        editor.putString("AllAvailableDates", adates);
        editor.apply();
    }
    
    public String getAllAvailableDates(){
        return sharedPref.getString("AllAvailableDates", "");
    }
    
    public void setAllAvailableDatesStatus(String status){
        editor=sharedPref.edit();
        editor.putString("AllAvailableDatesStatus", status);
        editor.apply();
    }
    
    public String getAllAvailableDatesStatus(){
        return sharedPref.getString("AllAvailableDatesStatus", "");
    }
    
    public  String getTopbarToday(){
    	// Logs the stored value under the tag "zimlab2" before returning it.
    	Log.d("zimlab2", ""+sharedPref.getString("TopbarToday", ""));
        return sharedPref.getString("TopbarToday", "");
    }
    
    public void setTopbarToday(String tbt){
        editor=sharedPref.edit();
        editor.putString("TopbarToday", tbt);
        editor.apply();
    }
    
    public String getTopbarTodayStatus(){
        return sharedPref.getString("TopbarTodayStatus","");
    }
    
    public void setTopbarTodayStatus(String status){
        editor=sharedPref.edit();
        editor.putString("TopbarTodayStatus", status);
        editor.apply();
    }
    
    public String getTopbarPreviousDay(){
        return sharedPref.getString("TopbarPreviousDay", "");
    }
    
    public void setTopbarPreviousDay(String tps){
        editor=sharedPref.edit();
        editor.putString("TopbarPreviousDay", tps);
        editor.apply();
    }
    
    public String getTopbarPreviousDayStatus(){
        return sharedPref.getString("TopbarPreviousDayStatus", "");
    }
    
    public void setTopbarPreviousDayStatus(String status){
        editor=sharedPref.edit();
        editor.putString("TopbarPreviousDayStatus", status);
        editor.apply();
    }
    
    public String getLiveLinechart(){
        return sharedPref.getString("LiveLinechart","");
    }
    
    public void setLiveLinechart(String lc){
        editor=sharedPref.edit();
        editor.putString("LiveLinechart", lc);
        editor.apply();
    }
    
    public String getLiveLinechartStatus(){
        return sharedPref.getString("LiveLinechartStatus", "");
    }
    
    public void setLiveLinechartStatus(String status){
        editor=sharedPref.edit();
        editor.putString("LiveLinechartStatus",status);
        editor.apply();
    }
    
    /**
     * Writes the key "LiveLinecharForOtherCategory", which is the key
     * getLiveLinechartForOtherCategory reads. The two names must change together.
     */
    public void setLivePiechartForOtherCategory(String lpc){
        editor=sharedPref.edit();
        editor.putString("LiveLinecharForOtherCategory", lpc);
        editor.apply();
    }
    
    public String getLiveLinechartForOtherCategory(){
        return sharedPref.getString("LiveLinecharForOtherCategory", "");
    }
    
    public String getLivePiechart(){
        return sharedPref.getString("LivePiechart", "");
    }
    
    public void setLivePiechart(String lp){
        editor=sharedPref.edit();
        editor.putString("LivePiechart", lp);
        editor.apply();
    }
    
    public String getLivePiechartStatus(){
        return sharedPref.getString("LivePiechartStatus","");
    }
    
    public void setLivePiechartStatus(String status){
        editor=sharedPref.edit();
        editor.putString("LivePiechartStatus",status);
        editor.apply();
    }
    
    /**
     * Stored with putInt, so the key has to be read as an int. It defaults to 0 when unset.
     */
    public int getPieChartIndex(){
        return sharedPref.getInt("PieChartIndex", 0);
    }
    
    public void setPieChartIndex(int index){
        editor=sharedPref.edit();
        editor.putInt("PieChartIndex", index);
        editor.apply();
    }
    
    public String getWeatherInfo(){
        return sharedPref.getString("WeatherInfo", "");
    }
    
    public void setWeatherInfo(String wi){
        editor=sharedPref.edit();
        editor.putString("WeatherInfo", wi);
        editor.apply();
    }
    
    public String getWeatherInfoStatus(){
        return sharedPref.getString("WeatherInfoStatus", "");
    }
    
    public void setWeatherInfoStatus(String status){
        editor=sharedPref.edit();
        editor.putString("WeatherInfoStatus", status);
        editor.apply();
    }
    
    public String getLinechartUsingPiechart(){
        return sharedPref.getString("LinechartUsingPiechart","");
    }
    
    public void setLinechartUsingPiechart(String lup){
        editor=sharedPref.edit();
        editor.putString("LinechartUsingPiechart", lup);
        editor.apply();
    }
    
    public String getDrillDownPieCharts(){
        return sharedPref.getString("DrillDownPieCharts","");
    }
    
    public void setDrillDownPieCharts(String ddpc){
        editor=sharedPref.edit();
        editor.putString("DrillDownPieCharts",ddpc);
        editor.apply();
    }
    
    public String getBarchartUsingPiechart(){
        return sharedPref.getString("BarchartUsingPiechart", "");
    }
    
    public void setBarchartUsingPiechart(String bup){
        editor=sharedPref.edit();
        editor.putString("BarchartUsingPiechart", bup);
        editor.apply();
    }
    
    public String getTopbarLineGraph(){
        return sharedPref.getString("TopbarLineGraph", "");
    }
    
    public void setTopbarLineGraph(String tlg){
        editor=sharedPref.edit();
        editor.putString("TopbarLineGraph", tlg);
        editor.apply();
    }
    
    public String getTopbarBarGraph(){
        return sharedPref.getString("TopbarBarGraph", "");
    }
    
    /**
     * Same pattern as the other string setters, under the key "TopbarBarGraph".
     */
    public void setTopbarBarGraph(String tlg){
        editor=sharedPref.edit();
        editor.putString("TopbarBarGraph", tlg);
        editor.apply();
    }
}
