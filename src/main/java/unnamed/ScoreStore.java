/*
 * Saves and loads a single score record in an RMS record store. saveScore deletes the whole store
 * first and then adds one record built by writeScore; loadScore reads only the first record the
 * enumeration returns and passes it to readScore. writeScore and readScore must keep the same
 * field order, an int followed by a UTF string. A record store failure during loading closes and
 * deletes the store, so the next load starts with an empty store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ScoreStore extends GameHolder
{
    
  // deletes the current score file
  public static void deleteStore()
  {
    try
    {
      // A RecordStoreException, for example when no store of this name exists, is swallowed, so
      // callers can delete without checking first.
      RecordStore.deleteRecordStore("3DR.MgHrs");
    }
    // error
      catch(RecordStoreException ex) {}
  }
  
  // closes a store that an error left open
  private static void closeStore(RecordStore rs)
  {
    try
    {
      // The null check covers a failure in openRecordStore that happened before rs was assigned.
      if(rs != null) rs.closeRecordStore();
    }
    // error
      catch(RecordStoreException ex) {}
  }
  
  //------------------
  
  public final boolean loadScore()
  {
    RecordStore rs = null;
    try
    {
      // open filestore
      rs = RecordStore.openRecordStore("3DR.MgHrs", true);
      // With no filter and no comparator the enumeration order is unspecified; after a saveScore
      // the store holds a single record, so that record is the one returned.
      RecordEnumeration re = rs.enumerateRecords(null, null, false);
      // check for any records
      if(re.hasNextElement())
      {
        // load data
        byte datab[] = re.nextRecord();
        ByteArrayInputStream byteinp = new ByteArrayInputStream(datab);
        DataInputStream dataInp = new DataInputStream(byteinp);
        readScore(dataInp);

        // close
        try
        {
          // Close failures are ignored, because readScore has already consumed the bytes held in
          // memory.
          dataInp.close();
          byteinp.close();
        }
        // error
          catch(IOException ex) {}
      }
      // close filestore
      rs.closeRecordStore();
    }
    // error
      catch(RecordStoreException ex)
      {
        // error
        closeStore(rs);
        // A store that fails to open or to read is deleted, so it does not make every later load
        // fail; false tells the caller that nothing was loaded.
        deleteStore();
        return false;
    }
    // true is also returned when the store exists but holds no records.
    return true;
  }
  
  //------------------
  
  public void readScore(DataInputStream dataInp)
  {
    try
    {
      //...read score
      int score = dataInp.readInt();
      String user = dataInp.readUTF();
      
    }
    // error
      catch(IOException ex)
      {
    }
  }
  
  public void writeScore(DataOutputStream dataOut)
  {
    try
    {
      //...write score
      dataOut.writeInt(0);
      dataOut.writeUTF("zero");
      
    }
    // error
      catch(IOException ex)
      {
        // failure, skip
    }
  }
  
  public final boolean saveScore()
  {
    // create new filestore
    deleteStore();
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore("3DR.MgHrs", true);
      // write data
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(byteOut);
      try
      {
        writeScore(dataOut);
        dataOut.close();
        byteOut.close();
      } 
      // error
        catch(IOException ex) {}

      // ByteArrayOutputStream keeps its contents after close, so the bytes can still be taken
      // here.
      byte datab[] = byteOut.toByteArray();
      rs.addRecord(datab, 0, datab.length);

      // close filestore
      rs.closeRecordStore();
    }
    // error
      catch(RecordStoreException ex)
      {
        closeStore(rs);
        // On a record store failure the store is closed but, unlike in loadScore, it is not
        // deleted.
        return false;
    }
    return true;
  }
  
}
