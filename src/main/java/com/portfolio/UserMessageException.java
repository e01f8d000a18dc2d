/*
 * Checked exception that carries one or more messages for the user plus a flag, on by default,
 * saying whether a dialog should show them; disableDialog turns the flag off for good.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

public final class UserMessageException extends Exception {
   
   private boolean showDialog = true;
   private List messages;
   
   public UserMessageException(String message) {
      
      super(message);
      
      messages = new ArrayList();
      messages.add(message);
   }
   
   public UserMessageException(List messages) {
      
      // The first message becomes the exception message; an empty list makes get(0) throw
      // IndexOutOfBoundsException.
      super((String)messages.get(0));
      
      this.messages = messages;
   }
   
   public final List getMessages() {
      return messages;
   }
   
   public final boolean isShowDialog() {
      return showDialog;
   }
   
   public final void disableDialog() {
      showDialog = false;
   }
}
