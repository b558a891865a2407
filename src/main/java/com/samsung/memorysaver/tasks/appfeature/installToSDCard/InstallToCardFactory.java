package com.samsung.memorysaver.tasks.appfeature.installToSDCard;

import com.samsung.memorysaver.tasks.appfeature.installToSDCard.impl.InstallToCardImpl;

/**
 * This class will return instances that implement the
 * InstaLLToCard use case interface
 *
 */
public class InstallToCardFactory {

	/**
	 * Always returns a new InstallToCardImpl; the argument has no effect.
	 */
	public static InstallToCard getInstance(int pComesFromAppOpt) {
		return new InstallToCardImpl();
	}
}
