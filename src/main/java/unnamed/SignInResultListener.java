/*
 * Reacts to the outcome of a games sign-in or authentication task on behalf of MenuActivity, with
 * mode choosing which flow an instance handles. Every handler does nothing while the activity is
 * not active. Otherwise it logs, refreshes the sign-in view through updateSignInView with a state
 * byte, and in some paths shows a short toast from a string resource. A successful result also
 * triggers a one-time KeyBuilder registration guarded by the activity's signInHandled flag.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.ralvaria.kolb_general.menu.MenuActivity;

public final class SignInResultListener implements OnFailureListener, OnCompleteListener {

   /**
    * In onComplete, mode 1 logs a completed sign-in, records it with KitPreferences and shows
    * toasts, while any other value only logs and clears the account on failure. In onFailure, mode
    * 0 handles authentication failures and any other value handles achievements failures.
    */
   public final byte mode;

   public final MenuActivity activity;
   public final View view;
   public final TextView textView;
   public final ImageView imageView;

   public SignInResultListener(final MenuActivity activity, final View view, final TextView textView, final ImageView imageView, final byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.view = view;
      this.textView = textView;
      this.imageView = imageView;
   }

   @Override
   public void onComplete(Task task) {
      switch (mode) {
         case 1:
            // getClass() only forces a NullPointerException on a null task before anything else
            // runs.
            task.getClass();
            if (this.activity.isActive()) {
               // Success requires both a successful task and a true a field on its
               // AuthenticationResult. Otherwise the failure branch runs, including when the task
               // succeeded but a is false.
               if (task.isSuccessful() && ((AuthenticationResult) task.getResult()).a) {
                  Log.d("GooglePlayGames", "Play Games sign-in completed");
                  KitPreferences.INSTANCE.onSignedIn(this.activity);
                  // Setting the flag before registering keeps later results for the same activity
                  // from registering the two SignInCallback instances again, as long as the flag
                  // stays set.
                  if (!this.activity.signInHandled) {
                     this.activity.signInHandled = true;
                     final SignInCallback firstCallback = new SignInCallback(this.activity, (byte) 0);
                     final SignInCallback secondCallback = new SignInCallback(this.activity, (byte) 1);
                     KeyBuilder.register(this.activity, KeyBuilder.SCOPE, firstCallback, secondCallback);
                  }

                  this.textView.getClass();
                  this.imageView.getClass();
                  this.activity.updateSignInView(this.view, this.textView, this.imageView, (byte) 3);
                  // Duration 0 is Toast.LENGTH_SHORT, and the int after the context is a string
                  // resource id.
                  Toast.makeText(this.activity, (int) 2131952321, 0).show();
               } else {
                  Log.w("GooglePlayGames", "Play Games sign-in failed", task.getException());
                  this.textView.getClass();
                  this.imageView.getClass();
                  this.activity.updateSignInView(this.view, this.textView, this.imageView, (byte) 1);
                  Toast.makeText(this.activity, (int) 2131952326, 0).show();
               }
            }

            return;
         default:
            task.getClass();
            if (this.activity.isActive()) {
               if (task.isSuccessful() && ((AuthenticationResult) task.getResult()).a) {
                  Log.d("GooglePlayGames", "Play Games authenticated");
                  if (!this.activity.signInHandled) {
                     this.activity.signInHandled = true;
                     final SignInCallback firstCallback = new SignInCallback(this.activity, (byte) 0);
                     final SignInCallback secondCallback = new SignInCallback(this.activity, (byte) 1);
                     KeyBuilder.register(this.activity, KeyBuilder.SCOPE, firstCallback, secondCallback);
                  }

                  this.textView.getClass();
                  this.imageView.getClass();
                  this.activity.updateSignInView(this.view, this.textView, this.imageView, (byte) 3);
               } else {
                  Log.d("GooglePlayGames", "Play Games signed out");
                  // Unlike mode 1, a failed check here also clears the stored account before
                  // showing state 1.
                  this.activity.setAccount(null);
                  this.textView.getClass();
                  this.imageView.getClass();
                  this.activity.updateSignInView(this.view, this.textView, this.imageView, (byte) 1);
               }
            }

            return;
      }
   }

   @Override
   public void onFailure(Exception e) {
      switch (mode) {
         case 0:
            e.getClass();
            if (this.activity.isActive()) {
               Log.w("GooglePlayGames", "Play Games authentication failed", e);
               this.textView.getClass();
               this.imageView.getClass();
               this.activity.updateSignInView(this.view, this.textView, this.imageView, (byte) 1);
               Toast.makeText(this.activity, (int) 2131952326, 0).show();
            }

            return;
         // Achievements failures pass state 3, the same state the success paths use, whereas an
         // authentication failure in mode 0 passes state 1.
         default:
            e.getClass();
            if (this.activity.isActive()) {
               Log.w("GooglePlayGames", "Play Games achievements failed", e);
               this.textView.getClass();
               this.imageView.getClass();
               this.activity.updateSignInView(this.view, this.textView, this.imageView, (byte) 3);
               Toast.makeText(this.activity, (int) 2131952320, 0).show();
            }

            return;
      }
   }
}
