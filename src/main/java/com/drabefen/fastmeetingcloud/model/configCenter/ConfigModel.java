/*
 * Keeps the feature config fetched from the config center. obtainLocalConfig sends a
 * ConfigLocalRequestDto, and when the reply says the config is not the latest, the result is
 * serialized to localConfig.txt in the config directory and converted into LocalConfig entries for
 * ConfigChannelModel. The saved file also supplies the feature version sent with the next request.
 * The lazily created singleton registers ConfigGetDeviceParam with ConfigChannel so device
 * properties can be answered, and keyList remembers the feature codes last pushed so
 * testConfigLocal can read each one back.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.util.IoUtils;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.interfaces.ConfigChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ConfigModel {
    public static final String FSMEETING_CONFIG_LOCAL_FILE_NAME = "localConfig.txt";
    private static ConfigModel instance = null;
    /**
     * Feature codes from the most recent setToFrameCore call, cleared and refilled each time; read
     * only by testConfigLocal.
     */
    private List<String> keyList;

    private ConfigModel(){
        keyList = new ArrayList<>();
        ConfigChannel.getInstance().setPropInquiryInterface(new ConfigGetDeviceParam());
    }

    public static ConfigModel getInstance() {
        if (instance == null) {
            instance = new ConfigModel();
        }
        return instance;
    }

    public ConfigLocalDto getLocalConfigFromFile(){
        String fileName = SDUtils.getConfigDir()+File.separator+FSMEETING_CONFIG_LOCAL_FILE_NAME;
        File file = new File(fileName);
        ConfigLocalDto configLocalDto = null;
        // Returns null when the file does not exist or reading it throws; the exception is only
        // logged.
        if(file==null||!file.exists()){     //从本地获取配置文件
            //读取不到配置文件，
        }else{
            try {
                configLocalDto = (ConfigLocalDto)IoUtils.readObject(file);
            } catch (Exception e) {
                LogUtil.e("ConfigModel", "catch Exception"+"\n"+e.getMessage());
            }
        }
        return configLocalDto;
    }

    /**
     * Replaces the saved config with localDto; a null localDto leaves the file untouched.
     */
    public void setLocalConfigToFile(ConfigLocalDto localDto){
        if (localDto!=null) {
            String fileName = SDUtils.getConfigDir()+File.separator+FSMEETING_CONFIG_LOCAL_FILE_NAME;
            File file = new File(fileName);
            if(file==null){
            }else{
                File tempFile = new File(fileName);
                if(tempFile.exists()){
                    tempFile.delete();
                }
                try {
                    IoUtils.writeObject(localDto, tempFile);
                } catch (Exception e) {
                    LogUtil.e("ConfigModel", "catch Exception"+"\n"+e.getMessage());
                }
            }
        }
    }

    //从配置中心获取配置文件
    public void obtainLocalConfig(){
        AnalysisRequest aq = new AnalysisRequest();
        // The reply is handled asynchronously in configCenterCallback, which may update both the
        // file and the native config.
        aq.getLocalConfigFromConfigCenter(configCenterCallback, new ConfigLocalRequestDto());
    }

    private HttpCallback configCenterCallback = new HttpCallback(){

        @Override
        public void success(Call call, Response response) {
            try {
                String bodyStr = response.body().string();
                Gson gson = new Gson();
                ConfigLocalResultDto localDto = gson.fromJson(bodyStr, ConfigLocalResultDto.class);
                LogUtil.i("Config", "Server Get "+bodyStr);
                // A result marked latest means the saved config is current, so nothing is written;
                // otherwise it is saved before being pushed, so the next request carries its
                // feature version.
                if(!localDto.getResult().isLatest()){       //若不是最新配置，更新本地配置
                    setLocalConfigToFile(localDto.getResult());
                    setToFrameCore(localDto.getResult());
                }
            } catch (Exception e) {
                // Any parse or IO failure, including a body without a result object, is only
                // logged.
                LogUtil.i("ConfigModel", "catch exception "+e.getMessage());
            }
        }

        @Override
        public void fail(Call call, int resultCode) {

        }
    };

    //获取特征点版本，如果没有返回0
    public int getFeatureVersion(){
        ConfigLocalDto configLocalDto = getLocalConfigFromFile();
        return configLocalDto==null?0:configLocalDto.getFeatureVersion();
    }

    /**
     * Converts each feature code into one LocalConfig holding one Value per ConditionAndValue,
     * each with one Condition per property/value pair. For example, features {x: [{conditions {os:
     * a}, value 1}]} becomes LocalConfig x with Value "1" and one Condition with property os and
     * value a. A readable str copy is built alongside for the log, and the whole list replaces the
     * native config in one setLocalConfig call.
     */
    public void setToFrameCore(ConfigLocalDto localDto){
        if (localDto!=null) {
            Map<String, List<ConfigLocalDto.ConditionAndValue>> features = localDto.getFeatures();
            if (features != null) {
                keyList.clear();
                String str = "{";
                ArrayList<LocalConfig> featureList = new ArrayList<>();
                for (String code:features.keySet()) {   //每一个特征点的key
                    str = str+code+":[";
                    keyList.add(code);
                    LocalConfig localConfig = new LocalConfig();
                    localConfig.setCode(code);
                    ArrayList<LocalConfig.Value> valueList = new ArrayList<>();
                    List<ConfigLocalDto.ConditionAndValue> valuesList = features.get(code);    //每一个特征点的集合
                    for (ConfigLocalDto.ConditionAndValue conditionAndValue : valuesList) {
                        str = str+"{ "+"conditions:{";
                        LocalConfig.Value value = new LocalConfig.Value();
                        value.setValue(conditionAndValue.getValue().toString());
                        Map<String, String> conditionMap = conditionAndValue.getConditions();
                        // The array is sized to the condition map, and i fills each slot in keySet
                        // order.
                        LocalConfig.Condition[] conditions = new LocalConfig.Condition[conditionMap.size()];
                        int i = 0;
                        for (String conditionid : conditionMap.keySet()) {
                            conditions[i] = new LocalConfig.Condition();
                            conditions[i].setValue(conditionMap.get(conditionid));
                            conditions[i].setProperty(conditionid);
                            i++;
                            str = str+conditionid+":"+conditionMap.get(conditionid)+",";
                        }
                        str = str+"}, value:"+conditionAndValue.getValue().toString()+"},";
                        value.setConditions(conditions);
                        valueList.add(value);
                    }
                    str = str + "],";
                    localConfig.setValues(valueList);
                    featureList.add(localConfig);
                }
                LogUtil.i("Config", "Local Set " +str+"}");
                ConfigChannelModel.getInstance().setLocalConfig(featureList);
            }
        }
    }

    public void testConfigLocal(){
        for (String key:keyList) {
            // Reads each recorded key back through ConfigChannel and logs it, to check what
            // setToFrameCore applied.
            String value = ConfigChannel.getInstance().localGet(key);
            LogUtil.i("Config", "Local Get: "+key+":"+value);
        }
    }
}
