/*
 * Binds Msg items to rows of the home ListView. getView reuses a recycled row and its ViewHolder
 * when one is passed in, then switches on msg.type to choose the icon, the detail text, and which
 * of the progress bar, action icon, count badge and two side badges show. Because rows are
 * recycled, each bound case sets these widgets again, so no state leaks from an earlier item.
 * Types 10 and 13 rewrite msg.type to 5 when ImageLoader returns a bitmap for msg.imageUrl, which
 * changes how that item is drawn on every later bind.
 */
package me.alvovia.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import me.alvovia.activity.ListAdapterBase;
import me.alvovia.lib.Links;
import me.alvovia.lib.Msg;
import me.alvovia.util.ImageLoader;
import me.alvovia.util.TimeFormatter;

public final class HomeListAdapter extends ListAdapterBase
{
  private final String tag = "HomeListAdapter";

  /**
   * The activity, list view and list go straight to ListAdapterBase; getView reads the activity
   * and items fields that ListAdapterBase provides.
   */
  public HomeListAdapter(Activity activity, ListView listView, List list)
  {
    super(activity, listView, list);
  }

  /**
   * Returns the row for position, creating one only when convertView is null. The item's type
   * decides the row's look, and the position is stored on the row before it is returned.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // A new row is inflated with no parent, its eight child views are looked up once, and they are
    // kept as a ViewHolder in the row's plain tag; a recycled row gets the same holder back from
    // that tag.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activity).inflate(2130903077, null);
      holder = new ViewHolder();
      holder.iconView = ((ImageView)convertView.findViewById(2131361923));
      holder.actionIcon = ((ImageView)convertView.findViewById(2131361927));
      holder.countView = ((TextView)convertView.findViewById(2131361929));
      holder.titleView = ((TextView)convertView.findViewById(2131361925));
      holder.detailView = ((TextView)convertView.findViewById(2131361926));
      holder.leftBadge = ((TextView)convertView.findViewById(2131361931));
      holder.rightBadge = ((TextView)convertView.findViewById(2131361932));
      holder.progressBar = ((ProgressBar)convertView.findViewById(2131361928));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    
    // The cast needs every list item to be a Msg; Links items count as Msg too, which case 16
    // relies on.
    Msg msg = (Msg) this.items.get(position);
    // Visibility values follow View: 0 shows a widget, 4 hides it but keeps its space, and 8
    // removes it from layout. Types outside 0 to 16 match default and leave every widget as it
    // was.
    switch (msg.type)
    {
    default:
      break;
      
    // Type 0 is the only plain-time row that shows the progress bar, and, like types 14 and 15, it
    // paints a colour background rather than drawable 2130837620.
    case 0:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837580);
      holder.detailView.setText(TimeFormatter.format(msg.time));
      holder.progressBar.setVisibility(0);
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundColor(this.activity.getResources().getColor(2131165185));
      break;
      
    // Types 1 and 2 differ only in their icon; both hide the progress bar and show the bare
    // formatted time.
    case 1:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837580);
      holder.detailView.setText(TimeFormatter.format(msg.time));
      holder.progressBar.setVisibility(8);
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
      
    case 2:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837583);
      holder.detailView.setText(TimeFormatter.format(msg.time));
      holder.progressBar.setVisibility(8);
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
      
    // Types 3, 4, 5, 9, 11, 12 and 13 put the formatted time into a format string resource instead
    // of showing it bare; types 3 and 9 share an icon but use different format strings.
    case 3:
    {
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837595);
      String pattern = this.activity.getResources().getString(2131296422);
      Object[] args = new Object[1];
      args[0] = TimeFormatter.format(msg.time);
      holder.detailView.setText(String.format(pattern, args));
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
    }
      
    // Type 4 is the only type that shows countView, using msg.seconds as the text and choosing the
    // badge background by that number.
    case 4:
    {
    	holder.titleView.setText(msg.title);
        holder.iconView.setImageResource(2130837598);
        String pattern = this.activity.getResources().getString(2131296421);
        Object[] args = new Object[1];
        args[0] = TimeFormatter.format(msg.time);
        holder.detailView.setText(String.format(pattern, args));
        holder.actionIcon.setVisibility(8);
        holder.actionIcon.setTag(null);
        holder.progressBar.setVisibility(8);
        holder.leftBadge.setVisibility(4);
        holder.rightBadge.setVisibility(4);
        holder.countView.setVisibility(0);
        int count = msg.seconds;
        holder.countView.setText(String.valueOf(count));
        // each count up to 10 has its own badge background
        switch (count)
        {
        // Counts above 10 and below 0 fall here and share the background that case 10 also uses,
        // so a count of 12 looks like 10 apart from its text.
        default:
          holder.countView.setBackgroundResource(2130837586);
          break;
          
        case 0:
          holder.countView.setBackgroundResource(2130837584);
          break;
          
        case 1:
        	holder.countView.setBackgroundResource(2130837585);
            break;
        
        case 2:
          holder.countView.setBackgroundResource(2130837587);
          break;
          
        case 3:
          holder.countView.setBackgroundResource(2130837588);
          break;
          
        case 4:
          holder.countView.setBackgroundResource(2130837589);
          break;
          
        case 5:
          holder.countView.setBackgroundResource(2130837590);
          break;
          
        case 6:
          holder.countView.setBackgroundResource(2130837591);
          break;
          
        case 7:
          holder.countView.setBackgroundResource(2130837592);
          break;
          
        case 8:
          holder.countView.setBackgroundResource(2130837593);
          break;
          
        case 9:
          holder.countView.setBackgroundResource(2130837594);
          break;
          
        case 10:
          holder.countView.setBackgroundResource(2130837586);
          break;
        }
        convertView.setBackgroundResource(2130837620);
        break;
    }
      
    // Type 5 has the same icon and detail format as type 4, but it shows actionIcon with drawable
    // 2130837627 instead of the count.
    case 5:
    {
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837598);
      String pattern = this.activity.getResources().getString(2131296421);
      Object[] args = new Object[1];
      args[0] = TimeFormatter.format(msg.time);
      holder.detailView.setText(String.format(pattern, args));
      holder.actionIcon.setVisibility(0);
      holder.actionIcon.setBackgroundResource(2130837627);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
    }
      
    // Type 6 shows only the right badge, while type 7 below shows both side badges; neither shows
    // the progress bar.
    case 6:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837580);
      holder.detailView.setText(TimeFormatter.format(msg.time));
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(0);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
      
    case 7:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837581);
      holder.detailView.setText(TimeFormatter.format(msg.time));
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(0);
      holder.rightBadge.setVisibility(0);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
      
    // Type 8 shows the same action icon as type 5 but keeps the bare formatted time in the detail
    // line.
    case 8:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837598);
      holder.detailView.setText(TimeFormatter.format(msg.time));
      holder.actionIcon.setVisibility(0);
      holder.actionIcon.setBackgroundResource(2130837627);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
      
    // Type 9 differs from type 3 only in its format string.
    case 9:
    {
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837595);
      String pattern = this.activity.getResources().getString(2131296424);
      Object[] args = new Object[1];
      args[0] = TimeFormatter.format(msg.time);
      holder.detailView.setText(String.format(pattern, args));
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
    }
      
    // Type 10 asks ImageLoader for msg.imageUrl. With no bitmap, the row keeps its own format
    // string and shows the progress bar; with a bitmap, the item becomes type 5 and is drawn
    // again.
    case 10:
    {
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837598);
      if (ImageLoader.getInstance().requestBitmap(msg.imageUrl) == null)
      {
        String pattern = this.activity.getResources().getString(2131296425);
        Object[] args = new Object[1];
        args[0] = TimeFormatter.format(msg.time);
        holder.detailView.setText(String.format(pattern, args));
      }
      else
      {
        // the image is already available, so the message is shown in status 5
        msg.type = 5;
        // The status change is written to the Msg itself, so this and later binds use case 5.
        String pattern = this.activity.getResources().getString(2131296421);
        Object[] args = new Object[1];
        args[0] = TimeFormatter.format(msg.time);
        holder.detailView.setText(String.format(pattern, args));
        // The recursive call redraws the same row through case 5, so the code below runs only when
        // no bitmap came back; case 5 sets the detail text again with the same format string.
        return getView(position, convertView, parent);
      }
      holder.progressBar.setVisibility(0);
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
    }
      
    // Types 11 and 12 bind identically.
    case 11:
    {
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837580);
      String pattern = this.activity.getResources().getString(2131296423);
      Object[] args = new Object[1];
      args[0] = TimeFormatter.format(msg.time);
      holder.detailView.setText(String.format(pattern, args));
      holder.progressBar.setVisibility(8);
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
    }
      
    case 12:
    {
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837580);
      String pattern = this.activity.getResources().getString(2131296423);
      Object[] args = new Object[1];
      args[0] = TimeFormatter.format(msg.time);
      holder.detailView.setText(String.format(pattern, args));
      holder.progressBar.setVisibility(8);
      holder.actionIcon.setVisibility(8);
      holder.actionIcon.setTag(null);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
    }
     
    // Type 13 checks the image as type 10 does but does not redraw: both branches go on to show
    // the action icon, and only the type change makes later binds use case 5.
    case 13:
    {
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837598);
      if (ImageLoader.getInstance().requestBitmap(msg.imageUrl) == null)
      {
        String pattern = this.activity.getResources().getString(2131296426);
        Object[] args = new Object[1];
        args[0] = TimeFormatter.format(msg.time);
        holder.detailView.setText(String.format(pattern, args));
      }
      else
      {
        // the image is already available, so the message is shown in status 5
        msg.type = 5;
        String pattern = this.activity.getResources().getString(2131296421);
        Object[] args = new Object[1];
        args[0] = TimeFormatter.format(msg.time);
        holder.detailView.setText(String.format(pattern, args));
      }
      holder.actionIcon.setVisibility(0);
      holder.actionIcon.setBackgroundResource(2130837627);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundResource(2130837620);
      break;
    }
      
    // Types 14 and 15 show msg.text when it is non-null and non-empty, and otherwise fall back to
    // a string resource; both use the colour background.
    case 14:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837577);
      if ((msg.text != null) && (msg.text.length() != 0))
        holder.detailView.setText(msg.text);
      else
        holder.detailView.setText(2131296427);
      holder.actionIcon.setVisibility(0);
      holder.actionIcon.setBackgroundResource(2130837578);
      // Only type 14 stores the position on actionIcon. The other bound cases set the tag to null,
      // so their recycled rows do not carry a stale position.
      holder.actionIcon.setTag(Integer.valueOf(position));
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundColor(this.activity.getResources().getColor(2131165185));
      break;
      
    case 15:
      holder.titleView.setText(msg.title);
      holder.iconView.setImageResource(2130837577);
      if ((msg.text != null) && (msg.text.length() != 0))
      {
        holder.detailView.setText(msg.text);
      }
      else
      {
        // Unlike status 14, status 15 formats the fallback string with the row's title.
        String pattern = this.activity.getResources().getString(2131296427);
        Object[] args = new Object[1];
        args[0] = msg.title;
        holder.detailView.setText(String.format(pattern, args));
      }
      holder.actionIcon.setVisibility(0);
      holder.actionIcon.setBackgroundResource(2130837579);
      holder.actionIcon.setTag(null);
      holder.progressBar.setVisibility(8);
      holder.leftBadge.setVisibility(4);
      holder.rightBadge.setVisibility(4);
      holder.countView.setVisibility(8);
      convertView.setBackgroundColor(this.activity.getResources().getColor(2131165185));
      break;
      
    // Type 16 is drawn only for Links items. The title comes from link.creator, and the format
    // string takes both the time and link.text. actionIcon is hidden with 4, which keeps its
    // space, unlike the 8 used elsewhere.
    case 16:
      if ((msg instanceof Links))
      {
        Links link = (Links)msg;
        holder.titleView.setText(link.creator);
        holder.iconView.setImageResource(2130837582);
        String pattern = this.activity.getResources().getString(2131296428);
        Object[] args = new Object[2];
        args[0] = TimeFormatter.format(msg.time);
        args[1] = link.text;
        holder.detailView.setText(String.format(pattern, args));
        holder.actionIcon.setVisibility(4);
        holder.actionIcon.setTag(null);
        holder.progressBar.setVisibility(8);
        holder.leftBadge.setVisibility(4);
        holder.rightBadge.setVisibility(4);
        holder.countView.setVisibility(8);
        convertView.setBackgroundResource(2130837620);
      }
      break;
    }

    // The position goes under a keyed tag. Keyed tags are stored apart from the plain tag, so this
    // does not replace the ViewHolder; Android requires such keys to be resource ids.
    convertView.setTag(2131361792, Integer.valueOf(position));
    return convertView;
  }
}
