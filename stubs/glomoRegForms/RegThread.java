// Stand-in for the registration service's forms: it only reports that the game runs unregistered.
package glomoRegForms;

import GlomoReg.GlomoRegistrator;

import javax.microedition.midlet.MIDlet;

public class RegThread extends Thread {

	private final GlomoRegistrator registrator;

	public RegThread(MIDlet midlet, GlomoRegistrator registrator) {
		this.registrator = registrator;
	}

	public void run() {
		System.out.println("unregistered, demo mode: launch " + (registrator.getDemoModeElapsed() + 1));
	}
}
