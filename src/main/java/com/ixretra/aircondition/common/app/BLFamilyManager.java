/*
 * Caches the logged-in user's families and runs the SDK family calls that fill that cache.
 * requestFamilyId stores the id list, and requestFamilyInfo turns those ids into full family
 * records sorted by id. refreshFamilyAllInfo or getmFamilyAllInfo then picks the working family
 * from that list, and creates a family with the default name when none fits. The selected family
 * is the target for adding devices and for writing settings as JSON into its description. The
 * lists, the selected family and the member list are static and shared by every caller. mFamilyId
 * and mContext belong to the single instance, which init must set up before any screen is opened
 * or the locale is set.
 */
package com.ixretra.aircondition.common.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyDeviceInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyIdInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyMemberInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyModuleInfo;
import cn.com.broadlink.sdk.result.account.BLGetUserInfoResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyIdListGetResult;
import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyMemberInfoGetResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;

import com.alibaba.fastjson.JSON;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.activity.LoadingActivity;
import com.ixretra.aircondition.activity.account.AccountActivity;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.data.AppsettingInfo;
import com.ixretra.aircondition.data.FamilySettingInfo;
import com.ixretra.aircondition.data.PrivacySettingInfo;
import com.ixretra.aircondition.data.QueryFamilyMemberResult;
import com.ixretra.aircondition.http.data.BLApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLFamilyManager {

    /**
     * Single instance. It is volatile so that the double-checked locking in getInstance never
     * hands out a partly built object.
     */
    private static volatile BLFamilyManager mBlFamilyManager;
    /**
     * Ids of the logged-in user's families. Each successful requestFamilyId replaces the whole
     * list, and requestFamilyInfo reads it to build its query.
     */
    private static List<BLFamilyIdInfo> mBlFamilyIdList = new ArrayList<BLFamilyIdInfo>();
    //每个家庭的详细信息列表
    private static List<BLFamilyAllInfo> mFamilyAllInfoList = new ArrayList<>();
    /**
     * Opened by init on the "Family" preferences file. In this class it is only read, to load
     * mFamilyId.
     */
    private        SharedPreferences     mSharedPreferences;
    /**
     * Loaded by init from preferences, then overwritten by every successful requestFamilyInfo that
     * finds a family with share flag 0. Sent as the "familyid" header in RefreshMemberInfos and as
     * the family to query in GetMemberInfos.
     */
    private        String                mFamilyId        = "";
    /**
     * Selected family. It is set by refreshFamilyAllInfo, getmFamilyAllInfo or setmFamilyAllInfo
     * and reset by clear. addDeviceToFamily and modifyFamilyDescription edit its contents in
     * place, so anyone holding this object sees those edits.
     */
    private static BLFamilyAllInfo       mFamilyAllInfo;
    /**
     * RefreshMemberInfos and GetMemberInfos both return this same list object, so a caller that
     * keeps it will see the contents change on the next refresh.
     */
    private static List<BLFamilyMemberInfo>  memberInfos = new ArrayList<>();
    /**
     * Used only as the source for starting activities and for setting the locale; it stays null
     * until init runs.
     */
    private               Context mContext;

    private BLFamilyManager() {
    }

    public static BLFamilyManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (null == mBlFamilyManager) {
            synchronized (BLFamilyManager.class) {
                if (null == mBlFamilyManager) {
                    mBlFamilyManager = new BLFamilyManager();
                }
            }
        }
        return mBlFamilyManager;
    }

    /**
     * Must run before the methods that use mContext to open screens or set the locale. If no
     * id was saved, mFamilyId becomes null instead of the initial "".
     */
    public void init(Context context) {
        this.mContext = context;
        mSharedPreferences = context.getSharedPreferences("Family", Context.MODE_PRIVATE);
        mFamilyId = mSharedPreferences.getString("mFamilyId", null);
    }

    /**
     * Forgets the selected family and the detailed list, so the next getmFamilyAllInfo queries the
     * server again. The id list and the member list are kept.
     */
    public void clear() {
        mFamilyAllInfo = null;
        mFamilyAllInfoList.clear();
    }

    /**
     * Returns the live static list, not a copy. Changes made by a caller alter the cache, and
     * later refreshes change what the caller holds.
     */
    public List<BLFamilyIdInfo> getmBlFamilyIdList() {
        return mBlFamilyIdList;
    }

    /**
     * Also a live list. requestFamilyInfo clears and refills it in place, so references taken
     * earlier follow each refresh.
     */
    public List<BLFamilyAllInfo> getmFamilyAllInfoList() {
        return mFamilyAllInfoList;
    }

    /**
     * 请求家庭id
     *
     * @return
     */
    public BLFamilyIdListGetResult requestFamilyId() {
        // The status decides what happens. Only success replaces the cached id list; on any other
        // status the previous ids stay.
        BLFamilyIdListGetResult blFamilyIdListGetResult = BLLet.Family.queryLoginUserFamilyIdList();
        switch (blFamilyIdListGetResult.getStatus()) {
            case BLConstants.LoginErrorCode.SUCCESS_CODE:
                mBlFamilyIdList.clear();
                mBlFamilyIdList.addAll(blFamilyIdListGetResult.getIdInfoList());
                break;
            case BLConstants.LoginErrorCode.NOLOGIN_CODE1:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE6:
                // Both sign-in screens need mContext, so before init the status is simply
                // returned. FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an
                // activity, and Android requires that flag to start one from such a context.
                if (null != mContext) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, LoadingActivity.class);
                    intent.putExtra(BLConstants.INTENT_FLAG, true); // session gone: LoadingActivity signs out
                    mContext.startActivity(intent);
                }
                break;
            case BLConstants.LoginErrorCode.NOLOGIN_CODE2:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE3:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE4:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE5:
                if (null != mContext) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, AccountActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
        // The raw result is returned on every path. Callers in this class treat a status of 0 as
        // success.
        return blFamilyIdListGetResult;
    }

    /**
     * 请求家庭信息
     *
     * @return
     */
    public BLAllFamilyInfoResult requestFamilyInfo() {
        // Ids are sent in the same order as the cached id list. When that list is empty, the SDK
        // receives an empty array.
        String[] strFamilyIds = new String[mBlFamilyIdList.size()];
        for (int i = 0; i < mBlFamilyIdList.size(); i++) {
            strFamilyIds[i] = mBlFamilyIdList.get(i).getFamilyId();
        }
        BLAllFamilyInfoResult blAllFamilyInfoResult = BLLet.Family.queryAllFamilyInfos(strFamilyIds);

        // Only a status of 0 touches the cache. On failure, mFamilyAllInfoList keeps its previous
        // contents.
        if (blAllFamilyInfoResult.getStatus() == 0) {
            List<String> familyIds = new ArrayList<>();
            List<BLFamilyAllInfo> mBLFamilyAllInfos = new ArrayList<>();
            mBLFamilyAllInfos.clear();
            mBLFamilyAllInfos.addAll(blAllFamilyInfoResult.getAllInfos());
            // Each family with share flag 0 overwrites mFamilyId, so the last such family in the
            // response order wins. When there is none, mFamilyId keeps its earlier value. The new
            // value is not written back to preferences.
            for (int i = 0; i < mBLFamilyAllInfos.size(); i++) {
                BLFamilyAllInfo mBlFamily = mBLFamilyAllInfos.get(i);
                if (mBlFamily.getShareFlag() == 0)
                {
                    mFamilyId = mBlFamily.getFamilyInfo().getFamilyId();
                }
            }
            for (int i = 0; i < mBLFamilyAllInfos.size(); i++) {
                familyIds.add(mBLFamilyAllInfos.get(i).getFamilyInfo().getFamilyId());
            }
            // Sorting compares id strings, not numbers. For example, ids "b2", "a7", "a10" sort to
            // "a10", "a7", "b2", because '1' sorts before '7'.
            Collections.sort(familyIds);
            // The cache is cleared only after a successful response is already in hand. The nested
            // loops then refill it with the records in the sorted id order.
            mFamilyAllInfoList.clear();
            for (int i = 0; i < familyIds.size(); i++) {
                for (int j = 0; j < mBLFamilyAllInfos.size(); j++) {
                    if (mBLFamilyAllInfos.get(j).getFamilyInfo().getFamilyId().equals(familyIds.get(i))) {
                        mFamilyAllInfoList.add(mBLFamilyAllInfos.get(j));
                    }
                }
            }
        }
        return blAllFamilyInfoResult;
    }

    /**
     * 创建默认家庭
     *
     * @param familyName
     * @param description
     * @return
     */
    public BLFamilyInfoResult createDefaultFamily(String familyName, String description) {
        BLFamilyInfo blFamilyInfo = new BLFamilyInfo();
        blFamilyInfo.setFamilyName(familyName);
        BLFamilyInfoResult result = BLLet.Family.createNewFamily(blFamilyInfo, null);
        // After a successful create, the ids and then the detailed list are reloaded. Callers can
        // then find the new family in mFamilyAllInfoList by the id in the returned result. If the
        // id reload fails, the list is not refreshed and that lookup finds nothing.
        if (result.getStatus() == 0) {
            if (requestFamilyId().getStatus() == 0) {
                requestFamilyInfo();
            }
        }

        return result;
    }

    /**
     * 创建一个新的家庭
     *
     * @return
     */
    public BLFamilyInfoResult createFamily(String familyName) {

        // Works the same as createDefaultFamily, but also sets an empty description and logs the
        // full result as JSON on success.
        BLFamilyInfo mBlFamilyInfo = new BLFamilyInfo();
        mBlFamilyInfo.setFamilyName(familyName);
        mBlFamilyInfo.setFamilyDescription("");
        BLFamilyInfoResult mBlFamilyInfoResult = BLLet.Family.createNewFamily(mBlFamilyInfo, null);
        if (mBlFamilyInfoResult.getStatus() == 0) {
            Log.i("FamilyManager", "blFamilyInfoResult = " + JSON.toJSONString(mBlFamilyInfoResult));
            if (requestFamilyId().getStatus() == 0) {
                requestFamilyInfo();
            }
        }
        return mBlFamilyInfoResult;
    }

    public void deleteAllFamily() {
        for (int i = 0; i < mFamilyAllInfoList.size(); i++) {
        }
    }

    /**
     * May be null, when init found no saved id and no requestFamilyInfo has since set one.
     */
    public String getmFamilyId() {
        return mFamilyId;
    }

    /**
     * 更新家庭的一系列信息
     *
     * @return
     */
    public boolean refreshFamilyAllInfo() {
        // Selects the family to work with. With no families at all, it creates one and selects it
        // by id. Otherwise it picks the first family in the sorted list whose name equals the
        // default name "Ixretra Family" and whose share flag is 0, or creates another default family
        // if none matches. Returns true only when mFamilyAllInfo was set. Any failed step returns
        // false and leaves mFamilyAllInfo unchanged.
        BLFamilyIdListGetResult idListGetResult = requestFamilyId();
        if (idListGetResult.getStatus() == 0) {
            if (mBlFamilyIdList.size() == 0) {
                BLFamilyInfoResult familyInfoResult = createDefaultFamily("Ixretra Family", null);
                if (familyInfoResult.getStatus() == 0) {
                    // If the newly created family is missing from the refreshed list, the loop
                    // ends without a match and the method falls through to return false.
                    for (int i = 0; i < mFamilyAllInfoList.size(); i++) {
                        if (mFamilyAllInfoList.get(i).getFamilyInfo().getFamilyId().equals(familyInfoResult.getFamilyInfo().getFamilyId())) {
                            mFamilyAllInfo = mFamilyAllInfoList.get(i);
                        } else {
                            continue;
                        }
                        return true;
                    }
                }
            } else {
                // This call also resets mFamilyId as a side effect, as described for
                // requestFamilyInfo.
                BLAllFamilyInfoResult familyAllInfoResult = requestFamilyInfo();
                if (familyAllInfoResult.getStatus() == 0) {
                    if (mFamilyAllInfoList != null) {
                        for (int i = 0; i < mFamilyAllInfoList.size(); i++) {
                            BLFamilyAllInfo blFamilyAllInfo = mFamilyAllInfoList.get(i);
                            // The name is compared with the one createDefaultFamily is given, so
                            // the match does not depend on the current locale.
                            if (blFamilyAllInfo.getFamilyInfo().getFamilyName().equals("Ixretra Family") && blFamilyAllInfo.getShareFlag() == 0) {
                                mFamilyAllInfo = mFamilyAllInfoList.get(i);
                                return true;
                            }
                        }
                        // A default family is created here even when other families exist. For
                        // example, with families "Home" and a shared family carrying the default
                        // name, neither matches, because the name and a share flag of 0 are both
                        // required.
                        BLFamilyInfoResult familyInfoResult = createDefaultFamily("Ixretra Family", null);
                        if (familyInfoResult.getStatus() == 0) {
                            for (int i = 0; i < mFamilyAllInfoList.size(); i++) {
                                if (mFamilyAllInfoList.get(i).getFamilyInfo().getFamilyId().equals(familyInfoResult.getFamilyInfo().getFamilyId())) {
                                    mFamilyAllInfo = mFamilyAllInfoList.get(i);
                                } else {
                                    continue;
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public BLFamilyAllInfo getmFamilyAllInfo() {
        // Returns the cached family without any network call. Otherwise it runs the same selection
        // as refreshFamilyAllInfo, including creating a default family, but hands back the family,
        // or null where that method returns false.
        if (mFamilyAllInfo != null)
            return mFamilyAllInfo;
        BLFamilyIdListGetResult idListGetResult = requestFamilyId();
        // Unlike refreshFamilyAllInfo, this checks the results for null before reading their
        // status.
        if (idListGetResult != null && idListGetResult.getStatus() == 0) {
            if (mBlFamilyIdList.size() == 0) {
                BLFamilyInfoResult familyInfoResult = createDefaultFamily("Ixretra Family", null);
                if (familyInfoResult != null && familyInfoResult.getStatus() == 0) {
                    for (int i = 0; i < mFamilyAllInfoList.size(); i++) {
                        if (mFamilyAllInfoList.get(i).getFamilyInfo().getFamilyId().equals(familyInfoResult.getFamilyInfo().getFamilyId())) {
                            mFamilyAllInfo = mFamilyAllInfoList.get(i);
                            return mFamilyAllInfo;
                        } else {
                            continue;
                        }
                    }
                }
            } else {
                BLAllFamilyInfoResult familyAllInfoResult = requestFamilyInfo();
                if (familyAllInfoResult != null && familyAllInfoResult.getStatus() == 0) {
                    if (mFamilyAllInfoList != null) {
                        for (int i = 0; i < mFamilyAllInfoList.size(); i++) {
                            BLFamilyAllInfo blFamilyAllInfo = mFamilyAllInfoList.get(i);
                            if (blFamilyAllInfo.getFamilyInfo().getFamilyName().equals("Ixretra Family") && blFamilyAllInfo.getShareFlag() == 0) {
                                mFamilyAllInfo = mFamilyAllInfoList.get(i);
                                return mFamilyAllInfo;
                            }
                        }
                        // Each call that arrives with no family selected and finds no match
                        // creates one more default family.
                        BLFamilyInfoResult familyInfoResult = createDefaultFamily("Ixretra Family", null);
                        if (familyInfoResult.getStatus() == 0) {
                            for (int i = 0; i < mFamilyAllInfoList.size(); i++) {
                                if (mFamilyAllInfoList.get(i).getFamilyInfo().getFamilyId().equals(familyInfoResult.getFamilyInfo().getFamilyId())) {
                                    mFamilyAllInfo = mFamilyAllInfoList.get(i);
                                    return mFamilyAllInfo;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Skips the selection rules. Passing null makes the next getmFamilyAllInfo query the server
     * again.
     */
    public void setmFamilyAllInfo(BLFamilyAllInfo mBLFamilyAllInfo) {
        mFamilyAllInfo = mBLFamilyAllInfo;
    }

    public List<BLFamilyMemberInfo> RefreshMemberInfos() {
        // Posts an empty JSON object to the share-member URL for mFamilyId. It then looks up
        // profiles for the returned user ids and builds member entries of type 1 for the current
        // family.
        String url = BLApiUrls.Ixretra.QUERY_SHAREFAMILY_MEMBER();
        Map<String, String> header = new HashMap<>();
        header.put("familyid", mFamilyId);
        try {
            String queryFamilyMemberResult = BLLet.Family.familyHttpPost(url, header, "{}");
            // An empty reply returns null and leaves the shared list as it was.
            if (TextUtils.isEmpty(queryFamilyMemberResult)) {
                return null;
            }
            QueryFamilyMemberResult queryFamilyMember = JSON.parseObject(queryFamilyMemberResult, QueryFamilyMemberResult.class);
            // The shared list is emptied as soon as the reply parses. A reply that then ends in
            // null still leaves the list empty.
            memberInfos.clear();
            if (queryFamilyMember != null && queryFamilyMember.getError() == 0) {
                List<String> useridList = new ArrayList<>();
                if (queryFamilyMember.getUserids() != null) {
                    useridList.addAll(queryFamilyMember.getUserids());
                    BLGetUserInfoResult userInfoResult = BLLet.Account.getUserInfo(useridList);
                    // If the profile lookup fails, the list stays empty but is still returned, not
                    // null.
                    if (userInfoResult != null && userInfoResult.getError() == 0) {
                        List<BLGetUserInfoResult.UserInfo> userInfos = userInfoResult.getInfo();
                        for (int i = 0; i < userInfos.size(); i++) {
                            BLGetUserInfoResult.UserInfo userInfo = userInfos.get(i);
                            BLFamilyMemberInfo memberInfo = new BLFamilyMemberInfo();
                            memberInfo.setUserId(userInfo.getUserid());
                            memberInfo.setFamilyId(mFamilyId);
                            memberInfo.setType(1);
                            memberInfo.setIconPath(userInfo.getIcon());
                            memberInfo.setNickName(userInfo.getNickname());
                            memberInfos.add(memberInfo);
                        }
                    }
                    // leave the logged-in user out of the member list
                    for (int i = 0; i < memberInfos.size(); i++) {
                        if (memberInfos.get(i).getUserId().equals(AirApplication.mBlUserInfoUnits.getUserid())) {
                            memberInfos.remove(i);
                            break;
                        }
                    }
                }
            } else if (queryFamilyMember != null && queryFamilyMember.getError() == -2044) {
                // error -2044 yields the (empty) member list
            } else {
                return null;
            }
            return memberInfos;
        } catch (Exception e) {
            Log.i("BLFamilyManager", "RefreshMemberInfos: ", e);
            return null;
        }
    }

    public List<BLFamilyMemberInfo> GetMemberInfos(){
        // A non-empty cached list is returned without a network call. An empty list, including the
        // one RefreshMemberInfos leaves after error -2044, causes a fresh query.
        if(memberInfos!=null && memberInfos.size()>0)
            return memberInfos;
        // Uses the SDK's own member query for mFamilyId, not the HTTP share query that
        // RefreshMemberInfos uses. The shared list is refilled only when the status is 0;
        // otherwise null is returned and the list is untouched.
        BLFamilyMemberInfoGetResult memberInfoGetResult = BLLet.Family.getFamilyMemberInfos(mFamilyId);
        if (memberInfoGetResult != null && memberInfoGetResult.getStatus() == 0) {
            memberInfos.clear();
            memberInfos.addAll(memberInfoGetResult.getMemberInfos());
            return memberInfos;
        }
        return null;
    }

    /**
     * 修改家庭描述
     *
     * @param description
     * @return
     */
    public BLFamilyInfoResult modifyFamilyDescription(String description) {
        // Requires a selected family. The cached family info is changed before the server call, and
        // gets its old description back if the server rejects the new one.
        BLFamilyInfo familyInfo = mFamilyAllInfo.getFamilyInfo();
        String oldDescription = familyInfo.getFamilyDescription();
        familyInfo.setFamilyDescription(description);
        // The cached object itself is sent to the server. On success the cache already holds the
        // new description, with no further write needed.
        BLFamilyInfoResult blFamilyInfoResult = BLLet.Family.modifyFamilyInfo(familyInfo);
        if (blFamilyInfoResult == null || blFamilyInfoResult.getStatus() != 0) {
            familyInfo.setFamilyDescription(oldDescription);
        }
        return blFamilyInfoResult;
    }

    /**
     * 添加设备到家庭
     * @param device
     * @param blFamilyInfo
     * @return
     */
    public BLModuleControlResult addDeviceToFamily(BLDNADevice device, BLFamilyInfo blFamilyInfo) {
        // A null family returns a locally built result with status -4000 and message "NETWORK
        // ERROR", without calling the SDK.
        if (blFamilyInfo == null) {
            BLModuleControlResult moduleControlResult = new BLModuleControlResult();
            moduleControlResult.setStatus(-4000);
            moduleControlResult.setMsg("NETWORK ERROR");
            return moduleControlResult;
        }
        // Builds a module of type 1 with this single device at order 0, plus a device record
        // copied from the device with empty coordinates and no subdevices. Unlike the one-argument
        // overload, it leaves every cache unchanged.
        BLFamilyModuleInfo      blFamilyModuleInfo      = new BLFamilyModuleInfo();
        BLFamilyDeviceInfo      blFamilyDeviceInfo      = new BLFamilyDeviceInfo();
        BLFamilyModuleInfo.ModuleDeviceInfo        moduleDeviceInfo        = new BLFamilyModuleInfo.ModuleDeviceInfo();
        List<BLFamilyModuleInfo.ModuleDeviceInfo>  moduleDeviceInfoList    = new ArrayList<>();

        moduleDeviceInfo.setDid(device.getDid());
        moduleDeviceInfo.setOrder(0);
        moduleDeviceInfoList.add(moduleDeviceInfo);
        blFamilyModuleInfo.setModuleDevs(moduleDeviceInfoList);
        blFamilyModuleInfo.setFamilyId(blFamilyInfo.getFamilyId());
        blFamilyModuleInfo.setModuleType(1);
        blFamilyModuleInfo.setName(device.getName());
        blFamilyModuleInfo.setOrder(1);
        blFamilyModuleInfo.setFlag(1);
        blFamilyModuleInfo.setFollowDev(1);
        blFamilyDeviceInfo.setFamilyId(blFamilyInfo.getFamilyId());
        blFamilyDeviceInfo.setPid(device.getPid());
        blFamilyDeviceInfo.setDid(device.getDid());
        blFamilyDeviceInfo.setLock(device.isLock());
        blFamilyDeviceInfo.setPassword((int) device.getPassword());
        blFamilyDeviceInfo.setName(device.getName());
        blFamilyDeviceInfo.setMac(device.getMac());
        blFamilyDeviceInfo.setTerminalId(device.getId());
        blFamilyDeviceInfo.setAeskey(device.getKey());
        blFamilyDeviceInfo.setType(device.getType());
        blFamilyDeviceInfo.setLatitude("");
        blFamilyDeviceInfo.setLongitude("");
        blFamilyDeviceInfo.setSubdeviceNum(0);
        return BLLet.Family.addModuleToFamily(blFamilyModuleInfo, blFamilyInfo, blFamilyDeviceInfo, null);
    }

    public BLModuleControlResult addDeviceToFamily(BLDNADevice device) {
        // getmFamilyAllInfo runs only when no family is selected. It may query the server and
        // create a default family, and on success it sets mFamilyAllInfo, which the lines below
        // read.
        if (mFamilyAllInfo == null && getmFamilyAllInfo() == null) {
            BLModuleControlResult moduleControlResult = new BLModuleControlResult();
            moduleControlResult.setStatus(-4000);
            moduleControlResult.setMsg("NETWORK ERROR");
            return moduleControlResult;
        }
        BLFamilyModuleInfo      blFamilyModuleInfo      = new BLFamilyModuleInfo();
        BLFamilyDeviceInfo      blFamilyDeviceInfo      = new BLFamilyDeviceInfo();
        BLFamilyModuleInfo.ModuleDeviceInfo        moduleDeviceInfo        = new BLFamilyModuleInfo.ModuleDeviceInfo();
        List<BLFamilyModuleInfo.ModuleDeviceInfo>  moduleDeviceInfoList    = new ArrayList<>();

        moduleDeviceInfo.setDid(device.getDid());
        moduleDeviceInfo.setOrder(0);
        moduleDeviceInfoList.add(moduleDeviceInfo);
        blFamilyModuleInfo.setModuleDevs(moduleDeviceInfoList);
        blFamilyModuleInfo.setFamilyId(mFamilyAllInfo.getFamilyInfo().getFamilyId());
        blFamilyModuleInfo.setModuleType(1);
        blFamilyModuleInfo.setName(device.getName());
        blFamilyModuleInfo.setOrder(1);
        blFamilyModuleInfo.setFlag(1);
        blFamilyModuleInfo.setFollowDev(1);
        blFamilyDeviceInfo.setFamilyId(mFamilyAllInfo.getFamilyInfo().getFamilyId());
        blFamilyDeviceInfo.setPid(device.getPid());
        blFamilyDeviceInfo.setDid(device.getDid());
        blFamilyDeviceInfo.setLock(device.isLock());
        blFamilyDeviceInfo.setPassword((int) device.getPassword());
        blFamilyDeviceInfo.setName(device.getName());
        blFamilyDeviceInfo.setMac(device.getMac());
        blFamilyDeviceInfo.setTerminalId(device.getId());
        blFamilyDeviceInfo.setAeskey(device.getKey());
        blFamilyDeviceInfo.setType(device.getType());
        blFamilyDeviceInfo.setLatitude("");
        blFamilyDeviceInfo.setLongitude("");
        blFamilyDeviceInfo.setSubdeviceNum(0);
        BLModuleControlResult addModuleToFamily = BLLet.Family.addModuleToFamily(blFamilyModuleInfo, mFamilyAllInfo.getFamilyInfo(), blFamilyDeviceInfo, null);
        // The caches are updated only when the status is 0. A failed add leaves the controller,
        // AirApplication.mDevList and the family record as they were.
        if (addModuleToFamily.getStatus() == 0) {
            // Registers the device with the SDK controller and drops the first entry with the same
            // did from AirApplication.mDevList.
            BLLet.Controller.addDevice(device);
            for (int i = 0; i < AirApplication.mDevList.size(); i++) {
                if (AirApplication.mDevList.get(i).getBldnaDevice().getDid().equals(device.getDid())) {
                    AirApplication.mDevList.remove(i);
                    break;
                }
            }
            // Copies the family version and the module id returned by the server, so the cached
            // family and the module stored in it match the server's records.
            mFamilyAllInfo.getFamilyInfo().setFamilyVersion(addModuleToFamily.getVersion());
            blFamilyModuleInfo.setModuleId(addModuleToFamily.getModuleId());
            int index = -1;
            // Finds the first module whose first device has this did, removes it and appends the
            // new module. The position changes: modules [A, B, C] with B matching become [A, C,
            // B']. Every module must have at least one device entry, or get(0) throws.
            for (int i = 0; i < mFamilyAllInfo.getModuleInfos().size(); i++) {
                BLFamilyModuleInfo moduleInfo = mFamilyAllInfo.getModuleInfos().get(i);

                if (moduleInfo.getModuleDevs().get(0).getDid().equals(device.getDid())) {
                    mFamilyAllInfo.getModuleInfos().remove(i);
                    mFamilyAllInfo.getModuleInfos().add(blFamilyModuleInfo);
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                mFamilyAllInfo.getModuleInfos().add(blFamilyModuleInfo);
            }
            // Reset so the device list is matched on its own. The new device record is appended
            // when no existing entry has this did.
            index = -1;
            for (int i = 0; i < mFamilyAllInfo.getDeviceInfos().size(); i++) {
                BLFamilyDeviceInfo deviceInfo = mFamilyAllInfo.getDeviceInfos().get(i);
                if (deviceInfo.getDid().equals(device.getDid())) {
                    mFamilyAllInfo.getDeviceInfos().remove(i);
                    mFamilyAllInfo.getDeviceInfos().add(blFamilyDeviceInfo);
                    index = i;
                }
            }
            if (index == -1) {
                mFamilyAllInfo.getDeviceInfos().add(blFamilyDeviceInfo);
            }
        }
        return addModuleToFamily;
    }


    /**
     * 修改家庭设置信息
     * @param privacyInfo
     * @return
     */
    public BLBaseResult updatePrivacySetting(String privacyInfo) {


        try {
            // A parse exception is treated the same as a missing settings object.
            AirApplication.mFamilySettingInfo = JSON.parseObject(privacyInfo, FamilySettingInfo.class);
        } catch (Exception e) {
            AirApplication.mFamilySettingInfo = null;
        }
        // When the settings parse but have no privacy part, mAppsettingInfo is set here and then
        // cleared in the final branch below.
        if (AirApplication.mFamilySettingInfo != null) {
            AirApplication.mAppsettingInfo = AirApplication.mFamilySettingInfo.getAppSetting();
            AirApplication.mPrivacySettingInfo = AirApplication.mFamilySettingInfo.getPrivacySetting();
        } else
            AirApplication.mPrivacySettingInfo = null;

        BLBaseResult baseResult = new BLBaseResult();
        baseResult.setStatus(0);

        // When privacy settings are present, they are applied first. If their app-settings flag is
        // not 1, the method returns status 0 without touching the app settings.
        if (AirApplication.mPrivacySettingInfo != null) {
            AirApplication.mBlSettingUnits.updatePrivacyInfo(AirApplication.mPrivacySettingInfo);
            if (AirApplication.mBlSettingUnits.getAppsetting() == 1) {
                if (AirApplication.mAppsettingInfo != null) {
                    AirApplication.mBlSettingUnits.updateAppsettingInfo(AirApplication.mAppsettingInfo);
                    ACCommonUtils.setLocale(mContext, AirApplication.mBlSettingUnits.getLanguage());
                    return baseResult;
                } else {
                    // There are no app settings to apply, so they are built from the current time
                    // system and language and then written back with the whole settings object as
                    // the family description. This needs a selected family.
                    AppsettingInfo appsettingInfo = new AppsettingInfo();
                    appsettingInfo.setTimeSet(AirApplication.mBlSettingUnits.getTimeSystem());
                    appsettingInfo.setLanguageSet(AirApplication.mBlSettingUnits.getLanguage());
                    AirApplication.mFamilySettingInfo.setAppSetting(appsettingInfo);
                    BLFamilyInfoResult result = modifyFamilyDescription(JSON.toJSONString(AirApplication.mFamilySettingInfo));
                    // The local app settings and the locale change only after the server accepts
                    // the write. On failure, the failed result is returned and mAppsettingInfo
                    // keeps its previous value.
                    if (result != null && result.getStatus() == 0) {
                        AirApplication.mAppsettingInfo = appsettingInfo;
                        AirApplication.mBlSettingUnits.updateAppsettingInfo(AirApplication.mAppsettingInfo);
                        ACCommonUtils.setLocale(mContext, AirApplication.mBlSettingUnits.getLanguage());
                        return baseResult;
                    } else {
                        return result;
                    }

                }
            }
            return baseResult;
        } else {
            // No privacy settings were found, so a fresh settings object is built. It uses default
            // privacy values (dnaControl 1, appsetting 1, privacyChange 0) and app settings taken
            // from the current units.
            AirApplication.mAppsettingInfo = null;
            AirApplication.mFamilySettingInfo = new FamilySettingInfo();
            PrivacySettingInfo defaultPrivacyInfo = new PrivacySettingInfo();
            defaultPrivacyInfo.setDnaControl(1);
            defaultPrivacyInfo.setAppsetting(1);
            defaultPrivacyInfo.setPrivacyChange(0);
            AppsettingInfo appsettingInfo = new AppsettingInfo();
            appsettingInfo.setTimeSet(AirApplication.mBlSettingUnits.getTimeSystem());
            appsettingInfo.setLanguageSet(AirApplication.mBlSettingUnits.getLanguage());
            AirApplication.mFamilySettingInfo.setPrivacySetting(defaultPrivacyInfo);
            AirApplication.mFamilySettingInfo.setAppSetting(appsettingInfo);
            BLFamilyInfoResult result = modifyFamilyDescription(JSON.toJSONString(AirApplication.mFamilySettingInfo));
            // The defaults go into AirApplication and the settings units only after the family
            // description write succeeds. Otherwise the failed result is returned and
            // mPrivacySettingInfo stays null.
            if (result != null && result.getStatus() == 0) {
                AirApplication.mPrivacySettingInfo = defaultPrivacyInfo;
                AirApplication.mBlSettingUnits.updatePrivacyInfo(AirApplication.mPrivacySettingInfo);
                AirApplication.mAppsettingInfo = appsettingInfo;
                AirApplication.mBlSettingUnits.updateAppsettingInfo(AirApplication.mAppsettingInfo);
                return baseResult;
            } else {
                return result;
            }
        }

    }


}
