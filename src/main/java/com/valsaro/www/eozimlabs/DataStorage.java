package com.valsaro.www.eozimlabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DataStorage {
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor editor;
	private ArrayList<String> appIdList = new ArrayList<String>();
	
	// Constructor
    public DataStorage(Context context){
        this.sharedPref = context.getSharedPreferences("EOZS", Context.MODE_PRIVATE);
    }
	
    public void setLoginDetails(String uname, String pwd){
        editor=sharedPref.edit();
        editor.putString("user", uname);
        editor.putString("pass", pwd);
        editor.apply();
    }
    
    public HashMap<String, String> getLoginDetails(){
        HashMap<String, String> user=new HashMap<>();
        user.put("user", sharedPref.getString("user",""));
        user.put("pass",sharedPref.getString("pass",""));
        return user;
    }
    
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
    
    public void setTopbarBarGraph(String tlg){
        editor=sharedPref.edit();
        editor.putString("TopbarBarGraph", tlg);
        editor.apply();
    }
}
