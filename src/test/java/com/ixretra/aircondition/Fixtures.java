package com.ixretra.aircondition;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.param.account.BLRegistParam;
import cn.com.broadlink.sdk.param.controller.BLDeviceConfigParam;
import cn.com.broadlink.sdk.result.controller.BLPairResult;

import com.ixretra.aircondition.common.app.BLFamilyManager;

import java.util.concurrent.atomic.AtomicReference;

/** Preconditions set up through the SDK calls the app's own screens make. */
public final class Fixtures {

	public static final String PASSWORD = "secret1";

	private Fixtures() {
	}

	/** A new e-mail account, as RegisterActivity and RegisterPwdActivity make one. */
	public static String newAccount() {
		return newAccount("u" + System.nanoTime() + "@example.com");
	}

	/** A new account under an e-mail address or a phone number. */
	public static String newAccount(String account) {
		BLLet.Account.sendRegVCode(account);
		BLRegistParam param = new BLRegistParam();
		param.setCode(AppDriver.lastCode());
		param.setNickname(account);
		param.setPhoneOrEmail(account);
		param.setPassword(PASSWORD);
		BLLet.Account.regist(param, null);
		return account;
	}

	/** A new account signed in and remembered with its default home, as LoginActivity does. */
	public static String signedIn() {
		return signedIn(newAccount());
	}

	/** The account signed in and remembered with its default home. */
	public static String signedIn(String account) {
		BLLoginResult login = BLLet.Account.login(account, PASSWORD);
		AirApplication.mBlUserInfoUnits.login(login.getUserid(), account, login.getLoginsession(), login.getNickname(), login.getIconpath());
		BLFamilyManager.getInstance().clear();
		BLFamilyManager.getInstance().getmFamilyAllInfo();
		return account;
	}

	/** A new simulated AC configured onto Wi-Fi, paired and added to the home under a name, as the add flow does. */
	public static BLDNADevice acInHome(String name) {
		BLDeviceConfigParam config = new BLDeviceConfigParam();
		config.setSsid("HomeWifi");
		config.setPassword("wifi-pass");
		config.setVersion(3);
		final String did = BLLet.Controller.deviceConfig(config, 60).getDid();
		final AtomicReference<BLDNADevice> found = new AtomicReference<BLDNADevice>();
		BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {
			@Override
			public void onDeviceUpdate(BLDNADevice dev, boolean isNew) {
				if (dev.getDid().equals(did)) {
					found.compareAndSet(null, dev);
				}
			}
		});
		BLLet.Controller.startProbe(100);
		AppDriver.waitUntil(() -> found.get() != null);
		BLLet.Controller.stopProbe();
		BLDNADevice device = found.get();
		BLPairResult pair = BLLet.Controller.pair(device);
		device.setId(pair.getId());
		device.setKey(pair.getKey());
		BLLet.Controller.addDevice(device);
		device.setName(name);
		BLFamilyManager.getInstance().addDeviceToFamily(device);
		return device;
	}
}
