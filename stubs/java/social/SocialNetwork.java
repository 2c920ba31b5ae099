// Stand-in for the Facebook and Twitter services (sign-in and posting), which can't be reached
// here: sign-in answers an account name, and each post is kept with its text and image bytes so
// that a run can read it back. A post without text, or with an image that is not there, fails.
package social;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SocialNetwork {

	public static class Post {
		public final String network;
		public final String text;
		public final byte[] image;

		Post(String network, String text, byte[] image) {
			this.network = network;
			this.text = text;
			this.image = image;
		}
	}

	private static final List<Post> posts = new ArrayList<Post>();

	/** Signs in with the app's key and answers the account name. */
	public static String signIn(String network, String appKey) {
		// appKey is ignored here; the real services refuse unknown app keys.
		return "guide_user@" + network;
	}

	public static synchronized boolean post(String network, String text, File image) {
		if (text == null || text.trim().isEmpty() || image == null || !image.isFile()) {
			return false;
		}
		try {
			posts.add(new Post(network, text, Files.readAllBytes(image.toPath())));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static synchronized List<Post> posts() {
		return new ArrayList<Post>(posts);
	}
}
