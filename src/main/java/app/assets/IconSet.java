/*
 * Builds a table of named icons, each a 32x32 PNG encoded as base64 text and tinted with the one
 * color given to the constructor. The constructor fills the vector once, in a fixed order, using
 * resources from the current activity. Each entry except "blank" goes through tintedIconToBase64,
 * which renders, compresses and encodes a single drawable. getIcon then finds an entry by name
 * with a linear search.
 */
package app.assets;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import app.res.base.AppContext;

import app.res.KeyValue;

import com.callelin.folderserver.R;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class IconSet {
  public final int tintColor;

  /**
   * SRC_ATOP tinting keeps the drawable's own alpha, so only its painted pixels take the color.
   * The bitmap is cleared to transparent first, so the PNG keeps a transparent background.
   * Base64.DEFAULT output contains line breaks.
   */
  public static String tintedIconToBase64(Resources res, int iconId, int width, int height, int color) {
    Drawable d = res.getDrawable(iconId);
    d.setTintList(ColorStateList.valueOf(color));
    d.setTintMode(PorterDuff.Mode.SRC_ATOP);
    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(0x00000000);
    Canvas canvas = new Canvas(bmp);
    d.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
    d.draw(canvas);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
    return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
  }

  public final Vector<KeyValue> icons;
  /**
   * Returns the value of the first entry whose key matches, so a duplicate name added later would
   * never be reached. An unknown name yields an empty string, not null.
   */
  public String getIcon(String icon_name){
    for(KeyValue kv : icons){
      // The cast holds because the constructor stores only base64 strings as values.
      if(kv.key.equals(icon_name)) return (String)kv.value;
    }
    return "";
  }

  public IconSet(int tint_color) {
    tintColor = tint_color;
    icons = new Vector<KeyValue>();
    Resources res = AppContext.getActivity().getResources();
    //blank
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
      bmp.eraseColor(0x00000000);
      bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
      icons.add(new KeyValue("blank", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)));
    }
    // These keys are the names getIcon accepts, and every icon shares the tint_color passed in.
    icons.add(new KeyValue("parent_dir", IconSet.tintedIconToBase64(res, R.drawable.ic_arrow_v_left_1, 32, 32, tint_color)));
    icons.add(new KeyValue("dir", IconSet.tintedIconToBase64(res, R.drawable.ic_file_type_folder_2, 32, 32, tint_color)));
    icons.add(new KeyValue("edit", IconSet.tintedIconToBase64(res, R.drawable.ic_edit_3, 32, 32, tint_color)));
    icons.add(new KeyValue("remove", IconSet.tintedIconToBase64(res, R.drawable.ic_content_delete_3, 32, 32, tint_color)));
    icons.add(new KeyValue("file", IconSet.tintedIconToBase64(res, R.drawable.ic_file_type_file_3, 32, 32, tint_color)));
    icons.add(new KeyValue("archive", IconSet.tintedIconToBase64(res, R.drawable.ic_file_type_archive_3, 32, 32, tint_color)));
    icons.add(new KeyValue("image", IconSet.tintedIconToBase64(res, R.drawable.ic_image_3, 32, 32, tint_color)));
    icons.add(new KeyValue("audio", IconSet.tintedIconToBase64(res, R.drawable.ic_file_type_audio_2, 32, 32, tint_color)));
    icons.add(new KeyValue("video", IconSet.tintedIconToBase64(res, R.drawable.ic_file_type_video_3, 32, 32, tint_color)));
    icons.add(new KeyValue("text", IconSet.tintedIconToBase64(res, R.drawable.ic_file_type_text_3, 32, 32, tint_color)));
    icons.add(new KeyValue("pdf", IconSet.tintedIconToBase64(res, R.drawable.ic_file_type_pdf_3, 32, 32, tint_color)));
    
  }
}
