/*
 * Pairs a name, held in an ObservableString so bound views can follow changes to it, with a File;
 * both fields are public and can be replaced by any caller.
 */
package de.renvivex.quizplattform.presenter.models;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.mvplib.util.ObservableString;

import java.io.File;

public class DebugDirectoryItemPresenter extends MVPPresenter {

	public ObservableString mDirectoryName;
	public File mDirectory;

	public DebugDirectoryItemPresenter(String directoryName, File directory) {
		super();
		mDirectoryName = new ObservableString();
		mDirectoryName.set(directoryName);
		mDirectory = directory;
	}

	@Override
	public String toString() {
		// Prints the name's current string rather than the wrapper object, and the File through
		// its own toString, each on a new line.
		return "DebugDirectoryItemPresenter{" +
			"\n mDirectoryName=" + mDirectoryName.get() +
			"\n , mDirectory=" + mDirectory +
			"}";
	}
}
