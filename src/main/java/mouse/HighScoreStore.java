/*
 * Keeps a three-entry high-score table as UTF strings in records 1 to 3 of the MIDP record store
 * named by STORE_NAME. The constructor seeds the store with "1" in all three slots when it can't
 * be opened. getHighScores reads the slots in order, and submitScore compares a new score against
 * them and rewrites the affected slots through setHighScore.
 */
package mouse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class HighScoreStore{
	
	RecordStore store,writeStore;
	String ss,sc,st;
	DataOutputStream dos;
	ByteArrayOutputStream bos;
	DataInputStream dis;
	ByteArrayInputStream bis;
	String STORE_NAME="game";

	public HighScoreStore() {
		try{
			// Opening with createIfNecessary false throws when the store does not exist, which
			// sends control to the seeding branch.
			store=RecordStore.openRecordStore(STORE_NAME, false);
			if(store!=null) store.closeRecordStore( );	
		}catch(Exception e){
			// store missing: create it with three default records
			sc="1";
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			DataOutputStream dataOut=new DataOutputStream(out);
			try{
				store=RecordStore.openRecordStore(STORE_NAME, true);
				dataOut.writeUTF(sc);
				byte[] m=out.toByteArray();
				// In a freshly created store the three adds get record IDs 1, 2 and 3, the IDs
				// read and overwritten below.
				store.addRecord(m, 0, m.length);
				store.addRecord(m, 0, m.length);
				store.addRecord(m, 0, m.length);
				
				if(out!=null) out.close();
				if(dataOut!=null) dataOut.close();
				if(store!=null) store.closeRecordStore( );
			} catch (Exception ex) { 
			}
		}
	}

	public String[] getHighScores() {
		String high[] = new String[3];
        try{
        	writeStore = RecordStore.openRecordStore(STORE_NAME, true);
        	// Slot i of the result holds record i+1; if a read fails, the rest of the array stays
        	// null.
        	for (int i=1;i<=3;i++){
        		byte[] n=writeStore.getRecord(i);
        		bis=new ByteArrayInputStream(n);
        		dis=new DataInputStream(bis);
        		high[i-1] = dis.readUTF();
        	}
        		
        	if(bos!=null) bos.close();
        	if(dos!=null) dos.close();
        	if(writeStore!=null) writeStore.closeRecordStore( );
		} catch(Exception e) {
			System.out.println("get high score error");
		}
		return high;
	}

    public void submitScore(final long score) {
        String s1[] = this.getHighScores();
        // A new score shifts the lower entries down one slot: with 500, 300, 100 and score 400,
        // 300 moves to slot 3 and 400 goes to slot 2. Equal scores are not inserted.
        if (score > Long.parseLong(s1[0])) {
        	this.setHighScore(s1[0], 2);
        	this.setHighScore(s1[1], 3);
            this.setHighScore(String.valueOf(score), 1);
        }else if (score > Long.parseLong(s1[1])) {
        	this.setHighScore(s1[1], 3);
            this.setHighScore(String.valueOf(score), 2);
        }else if(score > Long.parseLong(s1[2])){
        	this.setHighScore(String.valueOf(score), 3);
        }
    }
    /**
     * i is a record ID from 1 to 3; setRecord replaces the slot, so it must already exist.
     */
    private void setHighScore( final String score, int i ) {
    	 ss=score;
 		bos=new ByteArrayOutputStream();
 		dos=new DataOutputStream(bos);
         
         try 
         {
        	 writeStore = RecordStore.openRecordStore(STORE_NAME, true);
 			dos.writeUTF(ss);
 			byte[] m=bos.toByteArray();
 			writeStore.setRecord(i, m, 0, m.length);
 			
 			if(bos!=null) bos.close();
 			if(dos!=null) dos.close();
 			if(writeStore!=null) writeStore.closeRecordStore( );
         } catch (Exception e) {
        	System.out.println("set highest score error!");
        } 
    }
}
