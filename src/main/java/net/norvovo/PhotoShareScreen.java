/*
 * Lets the user take a camera photo, upload it with a title, description, sticker positions and a
 * public flag, then share its link by SMS. The single form swaps between an edit layout rebuilt by
 * resetForm and a share layout built on the "share" event. onEvent routes widget selections,
 * text-box results and the upload dialog's outcome. The camera path runs openCamera, then
 * commandAction, which on Capture hands off to VideoSnapshotThread; that thread and SmsSendThread
 * reach private state through the static accessors. upload posts through a LoadingScreen held in
 * dialog, whose "download_completed" event stores shareUrl for the preview button.
 */
package net.norvovo;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.norvovo.controller.Controller;
import net.norvovo.controller.MainCanvas;
import net.norvovo.controller.manager.ScreenManager;

import unnamed.Button;
import unnamed.CameraCanvas;
import unnamed.CheckItem;
import unnamed.SoftKeyCommand;
import unnamed.Dispatcher;
import unnamed.Event;
import unnamed.GraphicsContext;
import unnamed.InputField;
import unnamed.Widget;
import unnamed.Layout;
import unnamed.LoadingScreen;
import unnamed.Listener;
import unnamed.MediaForm;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.PhotoItem;
import unnamed.RecipientList;
import unnamed.ItemList;
import unnamed.Strings;
import unnamed.TextBlock;

 /**
  * Lazily created singleton that acts as its own dispatcher listener and as the command listener
  * of the camera canvas.
  */
 public final class PhotoShareScreen extends Dispatcher implements Listener, CommandListener
 {
   public PhotoItem photoItem;
   public MediaForm mediaForm;
   private InputField titleField;
   private InputField descField;
   private CheckItem publicCheck;
   private Button sendButton;
   private Button resetButton;
   private Button testButton;
   private InputField phoneField;
   private RecipientList recipientList;
   /**
    * Created on the first getInstance call and reused after that.
    */
   private static PhotoShareScreen instance;
   /**
    * commandAction tells the two commands apart only by type: SCREEN captures, and any other type
    * counts as cancel.
    */
   private Command captureCommand = new Command("Capture", Command.SCREEN, 0);
   private Command cancelCommand = new Command("Cancel", Command.BACK, 0);
   /**
    * Set by openCamera and nulled on cancel, so each camera session builds a new player.
    */
   private Player player;
   private VideoControl videoControl;
   /**
    * Read once by upload into "kind-x-y" strings and then set to null, so a later upload sends no
    * stickers unless new ones are set.
    */
   public StickerItem[] stickers;
   /**
    * Stays null until set from outside this class, and the effect button does nothing while it is
    * null.
    */
   public Image photo;
   private Button uploadButton;
   private Button effectButton;
   /**
    * Starts empty, so an upload before any capture sends a zero-length body.
    */
   byte[] uploadData;
   /**
    * Holds the first element of the upload reply, which the test button opens.
    */
   String shareUrl;
   private TextBlock helpText;

   private PhotoShareScreen()
   {
     this.photo = null;
     this.uploadData = new byte[0];

     // Registers the screen as a listener so that events from its own dispatcher come back to its
     // handlers.
     super.addListener(this);

     // The second argument is the screen height less 10 and the soft-key bar height.
     mediaForm = new MediaForm(10, MainCanvas.height - (10 + Layout.softKeyHeight), this);

     this.photoItem = new PhotoItem();

     titleField = new InputField("Ti\u00EAu \u0111\u1EC1", "");
     descField = new InputField("M\u00F4 t\u1EA3", "");
     recipientList = new RecipientList();
     phoneField = new InputField("S\u1ED1 \u0111i\u1EC7n tho\u1EA1i ng\u01B0\u1EDDi nh\u1EADn", "");
     // The phone field is made 6 narrower than the recipient list that holds it.
     phoneField.setWidth(recipientList.getWidth() - 6);
     recipientList.setItems(new Widget[] { phoneField });
     publicCheck = new CheckItem("", Layout.checkboxStyle, "Ng\u01B0\u1EDDi kh\u00E1c c\u00F3 th\u1EC3 xem");
     sendButton = new Button("G\u1EEDi");
     uploadButton = new Button("Upload");
     effectButton = new Button("Hi\u1EC7u \u1EE9ng");
     resetButton = new Button("Reset");
     testButton = new Button("Xem th\u1EED");

     helpText = new TextBlock();
     helpText.setText("*Khi nh\u1EADp s\u1ED1 \u0111i\u1EC7n tho\u1EA1i, ch\u1ECDn menu Option/Search c\u00F3 th\u1EC3 m\u1EDF danh b\u1EA1 c\u1EE7a m\u00E1y (N\u1EBFu \u0111i\u1EC7n tho\u1EA1i h\u1ED7 tr\u1EE3)");
     helpText.highlighted = true;

     // Must run after every field and the form exist, because it fills the form with them.
     resetForm();

     ItemList items = new ItemList();
     // The ids 33 and 22 are the ones onCommand switches on; the Exit soft key uses id 1.
     items.addItem(new MenuItem(33, "H\u01B0\u1EDBng d\u1EABn"));
     items.addItem(new MenuItem(22, "Gi\u1EDBi thi\u1EC7u"));

     setMenu(items, "L\u1EF1a ch\u1ECDn");
     setRightCommand(new SoftKeyCommand(1, "Exit"));
   }

   /**
    * Empties the inputs, unticks the check box and rebuilds the edit layout. It does not clear the
    * photo item, so the reset button clears that first. layout runs before repaint so the new
    * widget positions are drawn.
    */
   public void resetForm() {
     this.titleField.setText("");
     this.descField.setText("");
     this.publicCheck.setChecked(false);
     this.mediaForm.list.clear();
     this.mediaForm.add(this.photoItem);
     this.mediaForm.add(this.titleField);
     this.mediaForm.add(this.descField);
     this.mediaForm.add(this.publicCheck);
     this.mediaForm.add(this.effectButton);
     this.mediaForm.add(this.uploadButton);
     this.mediaForm.layout();
     this.mediaForm.repaint();
   }

   /**
    * Menu items open a ShareTextScreen that returns here, the Exit soft key leaves the app, and a
    * ClearMarker source empties the phone field.
    */
   public void onCommand(Event e) {
     if ((e.getSource() instanceof MenuItem)) {
       ShareTextScreen screen = new ShareTextScreen();
       switch (((MenuItem)e.getSource()).getId()) {
       case 33:
         screen.setTitle("H\u01B0\u1EDBng d\u1EABn");

         screen.showText(" Ch\u1EE5p \u1EA3nh t\u1EEB camera c\u1EE7a m\u00E1y ho\u1EB7c ch\u1ECDn \u1EA3nh trong m\u00E1y, upload v\u00E0 chia s\u1EBB v\u1EDBi b\u1EA1n b\u00E8 qua SMS\n\n Ng\u01B0\u1EDDi nh\u1EADn s\u1EBD nh\u1EADn \u0111\u01B0\u1EE3c link xem \u1EA3nh qua SMS\n\n \u1EA2nh chia s\u1EBB qua ph\u1EA7n m\u1EC1m Nhanh \u0111\u01B0\u1EE3c b\u1EA3o m\u1EADt, ch\u1EC9 c\u00F3 b\u1EA1n v\u00E0 ng\u01B0\u1EDDi nh\u1EADn xem \u0111\u01B0\u1EE3c\n\n", "");
         break;
       case 22:
         screen.setTitle("Gi\u1EDBi thi\u1EC7u");
         screen.showText("Nhanh version 1.0.0 beta\n\n Nhanh l\u00E0 ch\u01B0\u01A1ng tr\u00ECnh ho\u00E0n to\u00E0n mi\u1EC5n ph\u00ED, \u0111\u01B0\u1EE3c ph\u00E1t tri\u1EC3n b\u1EDFi Example Labs\n\n Truy c\u1EADp http://share.example \u0111\u1EC3 bi\u1EBFt th\u00EAm chi ti\u1EBFt\n\n Th\u1EAFc m\u1EAFc xin g\u1EEDi v\u1EC1 info@share.example", "");
       }

       screen.setBackScreen(this);
       ScreenManager.getInstance().setScreen(screen);
     } else if ((e.getSource() instanceof SoftKeyCommand)) {
       if (((SoftKeyCommand)e.getSource()).getId() == 1) {
         Controller.instance.exit();
       }
     } else if ((e.getSource() instanceof ClearMarker)) {
       this.phoneField.setText(null);
       // Brings back this app's display after a screen shown elsewhere.
       Controller.instance.restoreDisplay();
     }
   }

   public void paint(GraphicsContext g) {
     this.mediaForm.paint(g);
   }

   /**
    * The dispatcher, with its menu and dialog, gets the key first. The form only sees keys that
    * the dispatcher did not take.
    */
   public boolean handleKey(int key) {
     if (super.handleKey(key)) {
       return true;
     }
     if (this.mediaForm.handleKey(key)) {
       return true;
     }
     return false;
   }

   public static PhotoShareScreen getInstance() {
     if (instance == null) {
       instance = new PhotoShareScreen();
     }
     return instance;
   }

   /**
    * Actions are plain strings, and source[0] is the widget or tag the event concerns.
    */
   public void onEvent(String action, Object[] source) {
     if (action.equals("share"))
     {
       // The share layout replaces the edit widgets with the recipient list and the send, reset
       // and test buttons. Focus goes to the list so the phone number is edited first.
       closeDialog();
       this.mediaForm.list.clear();
       this.mediaForm.add(this.photoItem);
       this.mediaForm.add(this.recipientList);
       this.mediaForm.add(this.sendButton);
       this.mediaForm.add(this.resetButton);
       this.mediaForm.add(this.testButton);
       this.mediaForm.add(this.helpText);
       this.mediaForm.layout();
       this.mediaForm.repaint();
       this.mediaForm.focused = this.recipientList;
     } else if (action.equals("select")) {
       if (source[0] == this.testButton)
         try {
           // Asks the platform to open the share link outside the app. A failure shows a
           // close-only message dialog.
           Controller.instance.getMidlet().platformRequest(this.shareUrl);
         }
         catch (ConnectionNotFoundException err) {
           this.dialog = MainCanvas.showMessage("C\u00F3 l\u1ED7i khi xem th\u1EED \u1EA3nh n\u00E0y, vui l\u00F2ng th\u1EED d\u00F9ng \u1EA3nh kh\u00E1c!", this, "", "", Strings.get("COMMON_CLOSE"), "close");
           err.printStackTrace();
         }
       else if (source[0] == this.resetButton) {
         // Clears the photo as well as the text fields and returns to the edit layout.
         this.photoItem.clear();
         resetForm();
       } else if (source[0] == this.photoItem) {
         openCamera();
       } else if (source[0] == this.publicCheck) {
         CheckItem checkItem = (CheckItem)source[0];
         checkItem.toggle();
       } else if (source[0] == this.sendButton) {
         // Sending runs on its own thread so the UI thread is not blocked.
         new SmsSendThread(this).start();
       } else if (source[0] == this.uploadButton) {
         upload();
       } else if (source[0] == this.effectButton && this.photo != null) {
         // Stickers need a photo: before one is taken the button does nothing. Only an image
         // larger than the screen in either dimension is rescaled, and it is
         // stretched to exactly the screen size, so the aspect ratio is not kept.
         if ((this.photo.getWidth() > MainCanvas.width) || (this.photo.getHeight() > MainCanvas.height))
         {
           this.photo = scaleImage(this.photo, MainCanvas.width, MainCanvas.height);
         }
         MenuScreen.footerText = "Ho\u00E0n t\u1EA5t";
         ScreenManager.getInstance().setScreen(StickerMenuScreen.getInstance(this.photo));
       } else if (source[0] == this.recipientList) {
         Widget w = this.recipientList.getSelected();
         if (w == this.phoneField) {
           // The tag passed here comes back as source[0] of an "onTextBox" event, which tells the
           // handlers below which field to fill.
           Controller.instance.getTextInput().open("So dien thoai", "imagetag", TextField.PHONENUMBER);
         }
       } else if (source[0] == this.titleField) {
         Controller.instance.getTextInput().open("Tieu de", "imagename", TextField.ANY);
       } else if (source[0] == this.descField) {
         Controller.instance.getTextInput().open("Mo ta", "imgdes", TextField.ANY);
       }
     } else if ("onTextBox".equals(action)) {
       // source[1] is the button the user pressed and source[2] the typed text. Only "Ok" writes
       // the text into a field, so cancelling leaves the field as it was.
       String typeInput = (String)source[0];

       if ("imagename".equals(typeInput)) {
         if ((source[1] != null) && ("Ok".equals(source[1]))) {
           this.titleField.setText((String)source[2]);
           this.mediaForm.repaint();
         }
       }
       else if ("imgdes".equals(typeInput)) {
         if ((source[1] != null) && ("Ok".equals(source[1]))) {
           this.descField.setText((String)source[2]);
           this.mediaForm.repaint();
         }
       }
       else if ("imagetag".equals(typeInput)) {
         if ((source[1] != null) && ("Ok".equals(source[1]))) {
           this.phoneField.setText((String)source[2]);
           this.mediaForm.repaint();
         }

       }
       
     } 
     else if (action.equals("download_completed")) {
         // Expects the LoadingScreen that upload stored in dialog.
         LoadingScreen loading = this.dialog;
         // Redraws the current message in the message style.
         loading.setMessage(loading.getMessage(), Layout.messageStyle);		  

         try {
        	 JSONArray array = loading.getJsonArray();

        	 // The first array element is the share URL. If it is missing or parsing fails, the
        	 // upload has failed: the dialog says so and closes back to the edit layout.
        	 Object value = array.opt(0);
        	 if (value == null){
        		 throw new JSONException("JSONArray[0] not found.");
        	 }

        	 this.shareUrl = value.toString();
        	 System.out.println(this.shareUrl + " length = " + this.shareUrl.length());
         }
         catch (Exception err) {
        	 err.printStackTrace();
        	 loading.setMessage("Upload kh\u00F4ng th\u00E0nh c\u00F4ng, vui l\u00F2ng th\u1EED l\u1EA1i!", Layout.messageStyle);
        	 loading.setAction(Strings.get("COMMON_CLOSE"), "close", null);
        	 return;
        }
         // Only a reply with the share URL gets here, so closing the dialog switches to the share
         // layout.
         this.dialog.setAction("\u0110\u00F3ng", "share", null);
    }
     else if ((action.equals("download_canceled")) || ("close".equals(action))) {
    	 // Both actions only close the dialog, so the current layout stays in place.
    	 closeDialog(); 
    }
  }

   /**
    * A capture keeps the camera running for the snapshot thread. Cancel shows the app again and
    * releases the player, so the next openCamera starts fresh.
    */
   public void commandAction(Command command, Displayable displayable) {
     if (command.getCommandType() == this.captureCommand.getCommandType()) {
       new VideoSnapshotThread(this).start();
     } else {
       Controller.instance.restoreDisplay();
       this.player.close();
       this.player = null;
       this.videoControl = null;
     }
   }

   /**
    * Tries the image-capture locator first and falls back to video capture. If neither can be
    * created, a message dialog is shown.
    */
   private void openCamera() {
     try {
       this.player = Manager.createPlayer("capture://image");
     }
     catch (Exception err)
     {
       System.out.println("-- Error create image player. Try create video player");
       try {
         this.player = Manager.createPlayer("capture://video");
       } catch (Exception err2) {
         err2.printStackTrace();
       }

     }

     if (this.player == null) {
       this.dialog = MainCanvas.showMessage("Can not take picture with your phone!", this, "", "", "close", "close");
     }
     else
       try {
         // The player must be realized before getControl can return its VideoControl. It starts
         // only after the canvas is on the display.
         this.player.realize();

         this.videoControl = ((VideoControl)this.player.getControl("VideoControl"));
         CameraCanvas cameraCanvas = new CameraCanvas(this, this.videoControl);
         cameraCanvas.addCommand(this.cancelCommand);
         cameraCanvas.addCommand(this.captureCommand);
         cameraCanvas.setCommandListener(this);
         Controller.instance.setDisplay(cameraCanvas);
         this.player.start();
       }
       catch (MediaException err)
       {
         System.out.println("MediaException while showing camera");
         // Releases the camera as Cancel does, and says so as when no player could be made.
         commandAction(this.cancelCommand, null);
         this.dialog = MainCanvas.showMessage("Can not take picture with your phone!", this, "", "", "close", "close");
       }
   }

   private void upload()
   {
     // Stored in dialog so that "download_completed" can read the server reply from it.
     LoadingScreen loading = new LoadingScreen("Loading...", this);
     this.dialog = loading;

     System.out.println(new StringBuffer().append("COOKIE ").append("").toString());

     Hashtable fields = new Hashtable();

     String title = this.titleField.getText();
     // An empty title or description is replaced with fixed default text before sending.
     if ("".equals(title)) {
       title = "Kh\u00F4ng c\u00F3 t\u00EAn";
     }

     String desc = this.descField.getText();
     if ("".equals(desc)) {
       desc = "Kh\u00F4ng c\u00F3 m\u00F4 t\u1EA3";
     }

     fields.put("title", title);
     fields.put("desc", desc);
     fields.put("dirItem", "Item/Items/");
     // The width and height sent are the screen size, matching the size that the effect path
     // scales large photos to.
     fields.put("width", String.valueOf(MainCanvas.width));
     fields.put("height", String.valueOf(MainCanvas.height));

     JSONObject json = new JSONObject();

     Vector v = new Vector();
     if (this.stickers != null) {
       for (int i = 0; i < this.stickers.length; i++) {
         // Each sticker becomes "kind-x-y": kind 3 at (15, 40) gives "3-15-40". The list is sent
         // as {"item": [...]} in the dataItem field.
         v.addElement(new StringBuffer().append(this.stickers[i].getKind()).append("-").append(this.stickers[i].getX()).append("-").append(this.stickers[i].getY()).toString());
       }
     }
     try
     {
       json.put("item", v);
     } catch (JSONException e) {
       e.printStackTrace();
     }
     System.out.println(json.toString());
     this.stickers = null;
     fields.put("dataItem", json.toString());

     // The "public" field is present only when the box is ticked.
     if (this.publicCheck.isChecked()) {
       fields.put("public", "on");
     }

     // The user cannot cancel the dialog while the upload runs.
     loading.setCancelable(false);
     // Posts the fields with uploadData. The reply arrives as a "download_completed" event, and
     // cancelling sends "download_canceled".
     loading.send("http://m.share.example/upload_image1.php", "POST", fields, this.uploadData);
   }

   // Nearest-neighbour scaling: each target pixel is drawn through a 1x1 clip
   public static Image scaleImage(Image src, int w2, int h2)
   {
     int w1 = src.getWidth();

     int h1 = src.getHeight();

     // h2 of -1 keeps the aspect ratio from the width: a 200x150 source with w2=100 gives
     // h2=100*150/200=75.
     if (h2 == -1)
       h2 = w2 * h1 / w1;
     Image im2 = Image.createImage(w2, h2);

     Graphics gc = im2.getGraphics();

     for (int y = 0; y < h2; y++) {
       for (int x = 0; x < w2; x++) {
         gc.setClip(x, y, 1, 1);
         int dx = x * w1 / w2;
         int dy = y * h1 / h2;
         // The 1x1 clip lets only source pixel (dx, dy) land on (x, y): with w1=200, w2=100, x=10,
         // dx=20 and the image is drawn at -10.
         gc.drawImage(src, x - dx, y - dy, Graphics.TOP | Graphics.LEFT);
       }
     }
     // Returns an immutable copy of the mutable drawing buffer.
     Image output = Image.createImage(im2);
     return output;
   }

   // Accessors for the capture and SMS threads.
   static InputField getPhoneField(PhotoShareScreen owner) {
     return owner.phoneField;
   }

   static void setDialog(PhotoShareScreen owner, LoadingScreen dialog) {
     owner.dialog = dialog;
   }

   static VideoControl getVideoControl(PhotoShareScreen owner) {
     return owner.videoControl;
   }

   static Player getPlayer(PhotoShareScreen owner) {
     return owner.player;
   }

   /**
    * This setter and clearVideoControl store whatever value is passed, null included.
    */
   static void clearPlayer(PhotoShareScreen owner, Player player) {
     owner.player = player;
   }

   static void clearVideoControl(PhotoShareScreen owner, VideoControl videoControl) {
     owner.videoControl = videoControl;
   }

   /**
    * Forwards the new width to the form only once the form has been built.
    */
   public void onResize(int w)
   {
     super.onResize(w);
     if (this.mediaForm != null)
       this.mediaForm.onResize(w);
   }
 }
