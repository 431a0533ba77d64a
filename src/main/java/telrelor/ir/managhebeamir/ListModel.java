package telrelor.ir.managhebeamir;

/**
 * One row of a MainSubjects list: the id it opens, the text it shows and the type code of the list
 * it belongs to.
 */
public class ListModel {
	String id;
	String text;
	int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
