/*
 * Checks which home BLFamilyManager settles on and how it syncs settings stored as JSON in the
 * home's description. Each home check clears the manager and reads again, through
 * refreshFamilyAllInfo or through a first getmFamilyAllInfo, while the test adds and renames
 * homes. The settings tests write a description with an appSetting part and a privacySetting part,
 * run updatePrivacySetting, and then compare the stored description with the local BLSettingUnits
 * and with the app's language.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLSettingUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

/** BLFamilyManager: which home it works with, and the settings kept in the home's description. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRulesTest extends AppTestCase {

	/**
	 * The manager is a single shared instance, so every read below is preceded by clear() to make
	 * it query the homes again.
	 */
	private final BLFamilyManager manager = BLFamilyManager.getInstance();

	private static BLSettingUnits local() {
		return AirApplication.mBlSettingUnits;
	}

	private static int homeCount() {
		return BLLet.Family.queryLoginUserFamilyIdList().getIdInfoList().size();
	}

	private static BLFamilyInfo home(String name) {
		BLFamilyInfo info = new BLFamilyInfo();
		info.setFamilyName(name);
		return BLLet.Family.createNewFamily(info, null).getFamilyInfo();
	}

	/** None: the default home is made; among others the default-named one is chosen; else another is made. */
	private void choosesHome(Supplier<BLFamilyAllInfo> choose) {
		// A fresh account has no homes, so the first choice has to create one.
		BLLet.Account.login(Fixtures.newAccount(), Fixtures.PASSWORD);
		manager.clear();
		BLFamilyInfo first = choose.get().getFamilyInfo();
		assertEquals("Ixretra Family", first.getFamilyName());
		// The home count is the home count of the signed-in account, so each step shows whether a
		// home was created.
		assertEquals(1, homeCount());

		// A second home under another name leaves the choice on the first home, and no home is
		// created.
		home("Beach House");
		manager.clear();
		assertEquals(first.getFamilyId(), choose.get().getFamilyInfo().getFamilyId());
		assertEquals(2, homeCount());

		// Once renamed, no home carries the default name any more, so a third home named "Ixretra
		// Family" is created and chosen.
		first.setFamilyName("Old Home");
		BLLet.Family.modifyFamilyInfo(first);
		manager.clear();
		BLFamilyInfo chosen = choose.get().getFamilyInfo();
		assertEquals("Ixretra Family", chosen.getFamilyName());
		assertNotEquals(first.getFamilyId(), chosen.getFamilyId());
		assertEquals(3, homeCount());
	}

	@Test
	public void refreshChoosesHome() {
		choosesHome(() -> {
			// The refresh reports success before the chosen home is read.
			assertTrue(manager.refreshFamilyAllInfo());
			return manager.getmFamilyAllInfo();
		});
	}

	@Test
	public void firstReadChoosesHome() {
		choosesHome(manager::getmFamilyAllInfo);
	}

	/** The home's settings as the SDK stand-in holds them, read back as the app reads them. */
	private JSONObject homeSettings() {
		// Clearing first makes the description come from the home rather than from a cached copy.
		manager.clear();
		return JSON.parseObject(manager.getmFamilyAllInfo().getFamilyInfo().getFamilyDescription());
	}

	@Test
	public void homeWithoutSettingsGetsDefaultsWithLocalAppSettings() {
		Fixtures.signedIn();
		local().setTimeSystem("12");
		local().setLanguage("French");
		// The home's description holds no settings yet. Status 0 comes back, and the default
		// privacy values are stored along with the local language "French" and time "12".
		assertEquals(0, manager.updatePrivacySetting(manager.getmFamilyAllInfo().getFamilyInfo().getFamilyDescription()).getStatus());
		assertEquals(JSON.parseObject("{\"appSetting\":{\"languageSet\":\"French\",\"timeSet\":\"12\"},"
				+ "\"privacySetting\":{\"appsetting\":1,\"dnaControl\":1,\"privacyChange\":0}}"), homeSettings());
		// The language from the stored settings is also applied to the app's running settings.
		assertEquals("French", AirApplication.mAppsettingInfo.getLanguageSet());

		// Privacy part without app part: the local app settings are added.
		manager.modifyFamilyDescription("{\"privacySetting\":{\"appsetting\":1,\"dnaControl\":0,\"privacyChange\":1}}");
		// Only the app part is missing here. The local time "12" fills it in, and the home's
		// privacy values (dnaControl 0, privacyChange 1) are copied to the local settings.
		assertEquals(0, manager.updatePrivacySetting(homeSettings().toJSONString()).getStatus());
		assertEquals("12", homeSettings().getJSONObject("appSetting").getString("timeSet"));
		assertEquals(0, local().getDnaControl());
		assertEquals(1, local().getPrivacyChange());
	}

	@Test
	public void homeAppSettingsAppliedOnlyWhenItsAppsettingFlagIsOn() {
		Fixtures.signedIn();
		manager.modifyFamilyDescription("{\"appSetting\":{\"languageSet\":\"French\",\"timeSet\":\"12\"},"
				+ "\"privacySetting\":{\"appsetting\":1,\"dnaControl\":0,\"privacyChange\":0}}");
		// With appsetting 1, the home's language and time replace the local ones, and the app's
		// strings switch to French.
		manager.updatePrivacySetting(homeSettings().toJSONString());
		assertEquals("12", local().getTimeSystem());
		assertEquals("French", local().getLanguage());
		assertEquals("Paramètres de l'application", RuntimeEnvironment.getApplication().getString(R.string.str_app_settings));

		manager.modifyFamilyDescription("{\"appSetting\":{\"languageSet\":\"English\",\"timeSet\":\"24\"},"
				+ "\"privacySetting\":{\"appsetting\":0,\"dnaControl\":1,\"privacyChange\":0}}");
		// With appsetting 0, the home's English and "24" are ignored and the local values stay.
		// The privacy flags, such as dnaControl 1, are still copied.
		manager.updatePrivacySetting(homeSettings().toJSONString());
		assertEquals("12", local().getTimeSystem());
		assertEquals("French", local().getLanguage());
		assertEquals(0, local().getAppsetting());
		assertEquals(1, local().getDnaControl());
	}
}
