/*
 * Contract for reading, adding, changing and removing Record objects by integer id.
 */
package unnamed;

import java.util.List;

public interface RecordDao {
    List<Record> getAll();

    Record getById(int id);

    void insert(Record record);

    void update(Record record);

    void deleteById(int id);
}
